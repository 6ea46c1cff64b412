/*
 * Wraps a callback in a function object that forwards each call.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

class DismissSheetAction(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismiss()
}

/*
 * Wraps a close callback as a function-typed class; invoking it simply calls onClose.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal class ScaledMainDrawerCloseAction(
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClose()
    }
}

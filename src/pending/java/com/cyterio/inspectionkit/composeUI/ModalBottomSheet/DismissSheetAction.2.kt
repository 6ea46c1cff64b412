package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/**
 * Wraps onDismiss so it can run after the close animation.
 */
class DismissSheetAction(
    private val onDismiss: () -> Unit
) : (() -> Unit) {
    override fun invoke() {
        onDismiss()
    }
}

/*
 * Closes the bottom sheet in a coroutine. It hides the sheet first if it is still visible, then
 * calls onDismiss, so the callback runs only after the suspending hide returns.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DismissAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            if (sheetState.isVisible) {
                sheetState.hide()
            }
            onDismiss()
        }
    }
}

/*
 * Holds the scope, sheet state and onDismiss so a caller can pass one parameterless action, and
 * each invoke hands all three to close.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class CloseSheetActionAlt(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        close(scope, sheetState, onDismiss)
    }
}

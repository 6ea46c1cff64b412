/*
 * Packs the scope, the hidden-flag state, the sheet state and the dismiss callback into a
 * no-argument action that hands all four to closeAfterHide each time it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private class CloseAfterHideAction(
    private val onDismiss: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val allowHidden: MutableState<Boolean>,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        // The same MutableState object is passed on, so any write to it is seen by every other
        // holder of that state.
        closeAfterHide(coroutineScope, allowHidden, sheetState, onDismiss)
    }
}

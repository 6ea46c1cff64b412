/*
 * Zero-argument callback that holds a coroutine scope, a closing flag, the sheet state and a
 * dismiss callback, and passes all four to closeAfterHide on each call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private class CloseSheet(
    private val scope: CoroutineScope,
    private val closing: MutableState<Boolean>,
    private val sheetState: SheetState,
    private val onDismiss: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        closeAfterHide(scope, closing, sheetState, onDismiss)
    }
}

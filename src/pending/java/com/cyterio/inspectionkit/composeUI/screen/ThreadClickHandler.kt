/*
 * Handles a thread click by calling closeAfterHide with the shared scope, hidden flag and sheet
 * state. The real thread callback is passed in wrapped in a ThreadClickAfterHideAction, so
 * closeAfterHide receives only a no-argument step.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import kotlinx.coroutines.CoroutineScope

private class ThreadClickHandler(
    private val onThreadClick: (MessageCenterItem) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val allowHidden: MutableState<Boolean>,
    private val sheetState: SheetState,
) : (MessageCenterItem) -> Unit {
    override fun invoke(thread: MessageCenterItem) {
        // A new action is built for every click, so it holds the thread that was clicked, and the
        // thread callback is reached only through closeAfterHide.
        closeAfterHide(
            coroutineScope,
            allowHidden,
            sheetState,
            ThreadClickAfterHideAction(onThreadClick, thread),
        )
    }
}

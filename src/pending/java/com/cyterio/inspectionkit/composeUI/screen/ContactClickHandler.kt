/*
 * Handles a contact click by calling closeAfterHide with the shared scope, hidden flag and sheet
 * state. The real contact callback is passed in wrapped in a ContactClickAfterHideAction, so
 * closeAfterHide receives only a no-argument step.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.MessageContactItem
import kotlinx.coroutines.CoroutineScope

private class ContactClickHandler(
    private val onContactClick: (MessageContactItem) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val allowHidden: MutableState<Boolean>,
    private val sheetState: SheetState,
) : (MessageContactItem) -> Unit {
    override fun invoke(contact: MessageContactItem) {
        // A new action is built for every click, so it holds the contact that was clicked, and the
        // contact callback is reached only through closeAfterHide.
        closeAfterHide(
            coroutineScope,
            allowHidden,
            sheetState,
            ContactClickAfterHideAction(onContactClick, contact),
        )
    }
}

/*
 * Decides what the sheet's close control does: in edit mode it asks to delete the current issue by
 * its id string, otherwise it animates the sheet closed with a dismiss action attached.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.ui.UIIssue

import kotlinx.coroutines.CoroutineScope

class SheetCloseAction(
    private val isEdit: Boolean,
    private val onDelete: ((String) -> Unit)?,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val issueState: State<UIIssue>,
    private val onDismiss: () -> Unit
) : (() -> Unit) {
    override fun invoke() {
        if (isEdit) {
            // The id is read from state on each click, so it is the latest issue's; a null
            // onDelete makes this a no-op.
            onDelete?.invoke(issueState.value.id.toString())
        } else {
            closeSheetWithAnimation(coroutineScope, sheetState, DismissSheetAction(onDismiss))
        }
    }
}

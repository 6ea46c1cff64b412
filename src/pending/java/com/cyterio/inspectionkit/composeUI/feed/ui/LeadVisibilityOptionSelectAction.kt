/*
 * Ties one fixed LeadCreateOption to the sheet's scope, state and dismiss callback, giving a
 * no-argument action for that option's row.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.material3.SheetState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateOption
import kotlinx.coroutines.CoroutineScope

private class LeadVisibilityOptionSelectAction(
    private val onSelect: (LeadCreateOption) -> Unit,
    private val option: LeadCreateOption,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // onSelect runs first, so the choice is delivered before closeLeadVisibilityBottomSheet is
        // asked to close the sheet.
        onSelect(option)
        closeLeadVisibilityBottomSheet(
            scope = scope,
            sheetState = sheetState,
            onDismiss = onDismiss
        )
    }
}

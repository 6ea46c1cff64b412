/*
 * Dismiss callback for the date picker sheet that hands its stored scope, sheet state and
 * onDismiss to closeDatePickerSheet.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class LeadCreateDatePickerSheetCloseAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() = closeDatePickerSheet(scope, sheetState, onDismiss)
}

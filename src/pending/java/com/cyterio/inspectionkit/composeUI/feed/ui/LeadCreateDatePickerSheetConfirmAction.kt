/*
 * Confirm callback for the date picker sheet: it formats the selected date, hands the text on,
 * then closes the sheet through the same closeDatePickerSheet call the close action uses.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.leadCreateDateFormatter
import kotlinx.coroutines.CoroutineScope
import org.threeten.bp.LocalDate

private class LeadCreateDatePickerSheetConfirmAction(
    private val onConfirm: (String) -> Unit,
    private val selectedDate: MutableState<LocalDate>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // leadCreateDateFormatter fixes the text format, and onConfirm gets the value before
        // closeDatePickerSheet is called.
        onConfirm(selectedDate.value.format(leadCreateDateFormatter))
        closeDatePickerSheet(scope, sheetState, onDismiss)
    }
}

/*
 * Confirm action for the date filter sheet. It launches a coroutine in the given scope, hides the
 * sheet through hideAndDismiss, then passes the selected date to onConfirm as filter text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

/** 确认 → hideAndDismiss → onConfirm 日期文案 */
internal class FilterDateConfirmHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onConfirm: (String) -> Unit,
    private val selectedDate: MutableState<LocalDate>
) : () -> Unit {
    override fun invoke() {
        // Returns at once, and the work runs in the scope, so it is cancelled if that scope is.
        scope.launch {
            sheetState.hideAndDismiss {
                // The date is read when this lambda runs, not when invoke is called.
                onConfirm(readFilterSelectedDate(selectedDate).toFilterDateText())
            }
        }
    }
}

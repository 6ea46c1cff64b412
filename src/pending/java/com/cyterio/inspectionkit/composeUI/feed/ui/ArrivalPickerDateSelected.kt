/*
 * Builds a LocalDateTime from five picker fields and stores it in the shared selectedDate state
 * through reservationArrivalPickerSheetSetDate.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState
import org.threeten.bp.LocalDateTime

internal class ArrivalPickerDateSelected(
    private val selectedDate: MutableState<LocalDateTime>,
) : (Int, Int, Int, Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        // Month is 1-based, so month 3 with day 5, hour 14 and minute 30 gives 5 March at 14:30;
        // out-of-range fields make LocalDateTime.of throw DateTimeException.
        val newDate = LocalDateTime.of(year, month, day, hour, minute)
        reservationArrivalPickerSheetSetDate(selectedDate, newDate)
    }
}

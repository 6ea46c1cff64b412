/*
 * Turns a year, month and day callback into a LocalDate and stores it in the shared selected-date
 * state.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState
import org.threeten.bp.LocalDate

private class LeadCreateDateSelectedAction(
    private val selectedDate: MutableState<LocalDate>,
) : (Int, Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int, day: Int) {
        // LocalDate.of expects month 1 to 12 and throws DateTimeException for impossible dates
        // such as 2023, 2, 30.
        selectedDate.value = LocalDate.of(year, month, day)
    }
}

/*
 * Turns a picked year, month and day into a LocalDate and writes it into the shared selected date
 * state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import org.threeten.bp.LocalDate

/** 选中年/月/日 → 写入 selectedDate */
internal class FilterDatePickedCallback(
    private val selectedDate: MutableState<LocalDate>
) : (Int, Int, Int) -> Unit {
    /**
     * LocalDate.of takes a 1-based month, and a day that does not exist in that month throws
     * DateTimeException instead of being written.
     */
    override fun invoke(year: Int, month: Int, day: Int) {
        selectedDate.value = LocalDate.of(year, month, day)
    }
}

/*
 * Handles a picked clock time: closes the picker, asks planPickClock for the new daily window and
 * stores it, or, on a null result, sets the end-before-start error.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.apdm.data.ApdmDailyWindowDto

/** Applies a picked clock time to the daily window, or reports an invalid range. */
internal class ClockPicked(
    private val shownWindow: ApdmDailyWindowDto,
    private val end: String,
    private val picking: MutableState<String?>,
    private val windowError: MutableState<String?>,
    private val dailyWindow: MutableState<ApdmDailyWindowDto?>,
) : (String) -> Unit {
    override fun invoke(clock: String) {
        picking.value = null
        val next = planPickClock(shownWindow, end, clock)
        // A successful pick also clears any earlier error.
        windowError.value = if (next == null) "结束时间要晚于开始时间。" else null
        if (next != null) dailyWindow.value = next
    }
}

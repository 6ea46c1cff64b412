/*
 * Callback that reads the date held in a shared reference and sends it as a year-month-day string
 * to the start or end handler, chosen by a shared flag. It does nothing while no date has been
 * stored.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.os.Build
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlin.jvm.internal.Ref

internal class DateRangFieldOpenPicker(
    private val date: Ref.ObjectRef<LocalDate?>,
    private val isStart: MutableState<Boolean>,
    private val onStartChange: (String) -> Unit,
    private val onEndChange: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val current = date.element
        if (current != null) {
            // Devices below API 26 never reach either handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Fields are not zero-padded, so month 3 and day 5 appear as 3 and 5, not 03 and
                // 05.
                val value = "${current.year}-${current.monthValue}-${current.dayOfMonth}"
                if (isStart.value) onStartChange(value) else onEndChange(value)
            }
        }
    }
}

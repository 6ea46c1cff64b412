/*
 * Reads the date held in a shared reference and sends it as year-month-day text to the start or
 * end callback, chosen by isStart.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.os.Build
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlin.jvm.internal.Ref

// Reports the picked date as either the start or the end of the range.
internal class DateRangFieldSelect(
    private val date: Ref.ObjectRef<LocalDate?>,
    private val isStart: MutableState<Boolean>,
    private val onStartChange: (String) -> Unit,
    private val onEndChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // An empty reference, or an API level below 26, reports nothing.
        date.element?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isStart.value)
                    // Month and day are not zero-padded, so month 3 gives "3", not "03".
                    onStartChange("${it.year}-${it.monthValue}-${it.dayOfMonth}")
                else
                    onEndChange("${it.year}-${it.monthValue}-${it.dayOfMonth}")
            }
        }
    }
}

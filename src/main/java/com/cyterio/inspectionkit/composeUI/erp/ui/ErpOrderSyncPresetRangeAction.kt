package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState

import org.threeten.bp.LocalDate

internal class ErpOrderSyncPresetRangeAction(private val endDate: MutableState<String>, private val startDate: MutableState<String>) : (Int) -> Unit {
    // Range of the given number of days, ending today inclusive
    override fun invoke(days: Int) {
        endDate.value = LocalDate.now().toString()
        // For example, days = 7 starts six days ago, and days = 1 gives today only.
        startDate.value = LocalDate.now().minusDays((days - 1).toLong()).toString()
    }
}

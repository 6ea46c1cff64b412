/*
 * Creates the sync start date state, seven days before today, as ISO text; with the end date
 * default the range covers eight calendar days.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.threeten.bp.LocalDate

class ErpOrderSyncStartDateState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf(LocalDate.now().minusDays(7).toString())
    }
}

/*
 * Creates the sync end date state, set to today's date in the system default time zone as ISO
 * text.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.threeten.bp.LocalDate

class ErpOrderSyncEndDateState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf(LocalDate.now().toString())
    }
}

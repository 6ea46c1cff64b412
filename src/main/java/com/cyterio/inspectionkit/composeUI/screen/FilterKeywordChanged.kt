/*
 * Usable as a text-change callback that stores the typed text as the draft filter's keyword
 * through a copy, leaving the other filter fields as they were.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailFilter

internal class FilterKeywordChanged(private val draft: MutableState<MaintenancePlanDetailFilter>) : (String) -> Unit {
    override fun invoke(it: String) {
        draft.value = draft.value.copy(keyword = it)
    }
}

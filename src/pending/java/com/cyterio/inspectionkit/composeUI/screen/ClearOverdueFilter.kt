/*
 * Usable as a no-argument callback that sets the draft filter's overdueOnly to null, the third
 * state beside true and false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailFilter

internal class ClearOverdueFilter(private val draft: MutableState<MaintenancePlanDetailFilter>) : () -> Unit {
    override fun invoke() {
        draft.value = draft.value.copy(overdueOnly = null)
    }
}

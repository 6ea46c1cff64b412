/*
 * Supplies list item keys by index from the current plan detail UI state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailUiState

/** 列表项的 key(index) */
internal class PlanGroupKeySelector(
    private val uiState: State<MaintenancePlanDetailUiState>
) : (Int) -> Any? {
    /**
     * Reads uiState.value on every call, so keys follow the latest groups, and the index must lie
     * within that list.
     */
    override fun invoke(index: Int): Any? =
        uiState.value.groups[index].key
}

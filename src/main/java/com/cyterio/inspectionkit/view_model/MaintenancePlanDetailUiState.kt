/*
 * UI state for the maintenance plan detail list: its groups, flags for the initial load,
 * refreshing, loading more and remaining pages, an optional error, and the ids of plan details
 * being converted.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup

data class MaintenancePlanDetailUiState(
    val groups: List<UIMaintenancePlanGroup> = emptyList(),
    val init: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val error: String? = null,
    val convertingPlanDetailIds: Set<Int> = emptySet()
)

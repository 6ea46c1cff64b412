/*
 * Shows the empty-dashboard placeholder, wiring its create action to the given callback.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.EmptyDashboardItem(
    create: () -> Unit,
    state: State<ApdmDashboardState>,
) {
    // The title depends only on whether the period is exactly "all". State is read during
    // composition, so a period change recomposes this item.
    DashboardEmpty(
        title = dashboardEmptyTitle(state.value.period == "all"),
        onCreate = create,
    )
}

/*
 * Adapts dashboard data for the stats block inside a lazy list item. The dashboard and funnel
 * metrics pass through unchanged.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardCampaignDto
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardResultDto
import com.cyterio.inspectionkit.apdm.domain.ApdmReportMetrics

@Composable
internal fun LazyItemScope.DashboardStatsItem(
    dashboard: ApdmDashboardResultDto,
    funnel: ApdmReportMetrics,
    running: List<ApdmDashboardCampaignDto>,
) {
    // Only the number of running campaigns is passed on, so an empty list shows zero.
    DashboardStats(
        dashboard = dashboard,
        funnel = funnel,
        running = running.size,
    )
}

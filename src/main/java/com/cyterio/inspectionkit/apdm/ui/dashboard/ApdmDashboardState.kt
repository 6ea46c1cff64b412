/*
 * Holds the dashboard screen's data: a period defaulting to "30d", nullable dashboard and funnel
 * results, and a failure flag.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardResultDto
import com.cyterio.inspectionkit.apdm.domain.ApdmReportMetrics

data class ApdmDashboardState(
    val period: String = "30d",
    val dashboard: ApdmDashboardResultDto? = null,
    val funnel: ApdmReportMetrics? = null,
    val failed: Boolean = false,
)

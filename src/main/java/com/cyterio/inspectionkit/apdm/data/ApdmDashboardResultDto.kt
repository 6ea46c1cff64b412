package com.cyterio.inspectionkit.apdm.data

/**
 * From may be absent, but to is always present.
 */
data class ApdmDashboardResultDto(
    val period: String,
    val from: String? = null,
    val to: String,
    val scope: String,
    val campaigns: List<ApdmDashboardCampaignDto>,
    val funnel: ApdmReportMetricsDto,
    val leads: Int,
    val todo: ApdmDashboardTodoDto,
)

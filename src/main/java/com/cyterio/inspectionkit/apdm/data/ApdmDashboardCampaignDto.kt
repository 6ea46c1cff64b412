/*
 * One dashboard entry pairing a campaign summary and funnel metrics with counts.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmDashboardCampaignDto(
    val summary: ApdmCampaignSummaryDto,
    val funnel: ApdmReportMetricsDto,
    val attempted: Int,
    val leads: Int,
    val newLeads: Int,
)

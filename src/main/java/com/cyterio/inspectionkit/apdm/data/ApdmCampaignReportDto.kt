/*
 * Carries one campaign's report: funnel metrics, breakdown lists by variant, day and source,
 * advisor and reply-theme lists, plus timing, all non-null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignReportDto(
    val campaignId: String,
    val title: String,
    val kind: String,
    val status: String,
    val scope: String,
    val funnel: ApdmReportMetricsDto,
    val variants: List<ApdmReportBreakdownDto>,
    val advisors: List<ApdmAdvisorReportDto>,
    val days: List<ApdmReportBreakdownDto>,
    val sources: List<ApdmReportBreakdownDto>,
    val replyThemes: List<ApdmReplyThemeDto>,
    val timing: ApdmReportTimingDto,
)

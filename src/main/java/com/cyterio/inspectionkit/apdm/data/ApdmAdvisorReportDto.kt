/*
 * Report entry for one keyed advisor: its metrics, drafts reviewed, and an optional average review
 * time.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmAdvisorReportDto(
    val key: String,
    val label: String,
    val metrics: ApdmReportMetricsDto,
    val draftsReviewed: Int,
    val averageReviewSeconds: Double? = null
)

package com.cyterio.inspectionkit.apdm.data

/** One row of a report breakdown. */
data class ApdmReportBreakdownDto(
    val key: String,
    val label: String,
    val metrics: ApdmReportMetricsDto,
)

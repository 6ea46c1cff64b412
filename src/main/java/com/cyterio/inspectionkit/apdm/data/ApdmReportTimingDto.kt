package com.cyterio.inspectionkit.apdm.data

/** Timing window of a report: when contacts were first and last reached. */
data class ApdmReportTimingDto(
    val firstReachedAt: String? = null,
    val lastReachedAt: String? = null,
)

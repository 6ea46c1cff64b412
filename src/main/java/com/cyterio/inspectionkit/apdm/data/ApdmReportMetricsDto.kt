package com.cyterio.inspectionkit.apdm.data

/**
 * Funnel counts for a report segment. Rates may be null.
 */
data class ApdmReportMetricsDto(
    val audience: Int,
    val reached: Int,
    val unconfirmed: Int,
    val unreachable: Int,
    val replied: Int,
    val noResponse: Int,
    val doNotContact: Int,
    val engaged: Int,
    val engagedElsewhere: Int,
    val booked: Int,
    val converted: Int,
    val convertedReached: Int,
    val lost: Int,
    val redeemed: Int,
    val replyRate: Double? = null,
    val conversionRate: Double? = null,
)

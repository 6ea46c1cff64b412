package com.cyterio.inspectionkit.apdm.domain

/**
 * 漏斗汇总指标。两个比率可为 null。
 */
data class ApdmReportMetrics(
    val audience: Int,          val reached: Int,           val unconfirmed: Int,  val unreachable: Int,
    val replied: Int,           val noResponse: Int,        val doNotContact: Int,
    val engaged: Int,           val engagedElsewhere: Int,  val booked: Int,
    val converted: Int,         val convertedReached: Int,  val lost: Int,
    val redeemed: Int,
    val replyRate: Double?,     val conversionRate: Double?,
)

package com.cyterio.inspectionkit.apdm.domain

import java.util.Locale

/** People who entered the send flow (reached + unconfirmed + unreachable). */
fun apdmFunnelAttempted(metrics: ApdmReportMetrics): Int =
    metrics.reached + metrics.unconfirmed + metrics.unreachable

/**
 * The funnel steps: reached → replied, then (except for greetings) intent → booked →
 * converted and, when [redeemed] is set, redeemed coupons. Booked includes the converted
 * count; intent includes engaged, booked and lost.
 */
fun apdmFunnelSteps(
    metrics: ApdmReportMetrics,
    greeting: Boolean = false,
    redeemed: Boolean = false,
): List<ApdmFunnelStep> {
    val base = listOf(
        ApdmFunnelStep("已触达", metrics.reached, false),
        ApdmFunnelStep("回复", metrics.replied, false),
    )
    // Greetings stop after 回复, and the redeemed flag is ignored for them.
    if (greeting) return base
    val converted = metrics.converted
    // Example: booked 3 and converted 2 give a 已预约 count of 5. With engaged 4 and lost 1, 有意向
    // becomes 4 + 5 + 1 = 10.
    val booked = metrics.booked + converted
    val intent = metrics.engaged + booked + metrics.lost
    return base + listOfNotNull(
        ApdmFunnelStep("有意向", intent, false),
        ApdmFunnelStep("已预约", booked, true),
        ApdmFunnelStep("已转化", converted, true),
        if (redeemed) ApdmFunnelStep("券已核销", metrics.redeemed, true) else null,
    )
}

/**
 * A share as a percentage string with [digits] decimals, or "—" when the base is empty.
 */
fun apdmPercent(part: Int, whole: Int, digits: Int = 1): String =
    if (whole == 0) "—" else "%.${digits}f%%".format(Locale.US, part.toDouble() / whole * 100)

/*
 * Period codes for dashboard statistics; the all set holds the three valid codes.
 */
package com.cyterio.inspectionkit.apdm.data

/** 仪表盘统计周期：1周 / 1个月 / 全部 */
object ApdmDashboardPeriod {
    const val N7d = "7d"
    const val N30d = "30d"
    const val All = "all"

    val all: Set<String> = setOf(N7d, N30d, All)
}

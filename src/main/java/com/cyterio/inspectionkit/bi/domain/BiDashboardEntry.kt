package com.cyterio.inspectionkit.bi.domain

/** Plugin 入口状态。 */
data class BiDashboardEntry(
    /** BI Dashboard id；可为 null。 */
    val dashboardId: String?,
)

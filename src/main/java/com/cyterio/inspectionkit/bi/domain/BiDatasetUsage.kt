package com.cyterio.inspectionkit.bi.domain

/** 数据集使用情况。 */
data class BiDatasetUsage(
    val dashboards: List<BiDatasetUsageDashboard>,
    val hiddenDashboardCount: Int,
    val cardCount: Int,
)

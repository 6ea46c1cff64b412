/*
 * Holds how many dashboards, and how many cards in total, reference one dataset.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDatasetUsageCount(
    /** 引用该分析集的看板数 */
    val dashboardCount: Int,
    /** 引用该分析集的卡片总数 */
    val cardCount: Int,
)

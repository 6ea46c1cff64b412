/*
 * One dashboard's id and name, with how many of its cards reference a dataset.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDatasetUsageDashboard(
    val dashboardId: String,
    val name: String,
    /** 该看板中引用此分析集的卡片数 */
    val cardCount: Int,
)

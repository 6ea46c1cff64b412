package com.cyterio.inspectionkit.bi.domain

/**
 * 渲染当前看板数据时的上下文。
 *
 * @param filters 当前看板筛选器聚合入参。
 */
data class BiCardDataRequest(
    val filters: BiDashboardFilters? = null,
)

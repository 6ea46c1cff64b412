package com.cyterio.inspectionkit.bi.ui.list

import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary

/**
 * BI 看板列表状态。
 *
 * @param items 看板摘要列表，默认为 `null`。
 * @param failed 列表加载是否失败。
 * @param notEnabled BI 是否未开通。
 */
data class BiDashboardListState(
    val items: List<BiDashboardSummary>? = null,
    val failed: Boolean = false,
    val notEnabled: Boolean = false,
)

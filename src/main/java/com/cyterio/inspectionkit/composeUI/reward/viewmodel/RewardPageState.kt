package com.cyterio.inspectionkit.composeUI.reward.viewmodel

/**
 * 翻页列表通用状态。
 *
 * [loading] 表示首屏 / 刷新；[loadingMore] 表示“加载更多”。
 */
data class RewardPageState<T>(
    val items: List<T> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val errorMessage: String? = null,
)

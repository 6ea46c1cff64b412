package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 线索时间筛选条件（起止）。
 */
data class ReservationRangeFilter(
    val start: String? = null,
    val end: String? = null,
)

package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 工单流转列表分页结果。
 *
 * `items` 为当前页线索实体对象列表；
 * `total` 为满足筛选条件的总记录数。
 */
data class ReservationListResult(
    val items: List<Reservation> = emptyList(),
    val total: Int = 0,
)

package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 线索列表排序条件。
 *
 * `field` 为排序字段名；
 * `order` 为排序方向。
 */
data class ReservationSorter(
    val field: String,
    val order: String,
)

/*
 * Maps each tab label to the status strings it covers; All uses null instead of a list.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class ReservationStatusTab(val label: String, val statuses: List<String>?) {
    All("全部", null),
    Upcoming("待到店", listOf("pending", "confirmed")),
    Arrived("已到店", listOf("arrived")),
    Converted("已开单", listOf("converted")),
    Closed("已结束", listOf("cancelled", "no_show"))
}

/*
 * Status tabs for leads, each mapping to the raw status strings it groups; for example, Closed
 * covers three, and All carries null.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class LeadStatusTab(
    val label: String,
    val statuses: List<String>?,
) {
    All("全部", null),
    Pending("待跟进", listOf("pending", "due")),
    Working("跟进中", listOf("working")),
    Booked("已预约", listOf("booked")),
    Converted("已转化", listOf("converted")),
    Closed("已结束", listOf("lost", "cancelled", "expired")),
}

/*
 * Sort choices for leads, each pairing a label with a field name and an asc or desc order.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class LeadSortType(
    val label: String,
    val field: String,
    val order: String,
) {
    LastActivity("最近跟进", "lastReachAt", "desc"),
    TargetDate("目标日期", "targetServiceDate", "asc"),
    CreatedAt("创建时间", "createdAt", "desc"),
}

/*
 * Each date dimension pairs a Chinese display label with a lead property name.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

/** 日期维度 */
enum class LeadDateField(val label: String, val prop: String) {
    TargetServiceDate("目标日期", "targetServiceDate"),
    CreatedAt("创建日期", "createdAt"),
    LastReachAt("上次跟进", "lastReachAt"),
    LastActivityAt("上次动态", "lastActivityAt"),
}

/*
 * Intention filter choices pairing a display label with a value; All carries a null value.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class LeadIntentionFilterOption(val label: String, val value: String?) {
    All("全部", null),
    High("高意向", "high"),
    Medium("中意向", "medium"),
    Low("低意向", "low"),
    None("无意向", "none"),
    Undetermined("未确定", "undetermined"),
}

/*
 * Named date-range presets, each carrying a Chinese display label.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

enum class LeadDatePreset(val label: String) {
    All("全部"),
    ThisMonth("本月"),
    LastMonth("上月"),
    Last7Days("近7天"),
    Custom("自定义"),
}

package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 套餐组件候选项
 */
data class LeadBundleItem(
    val planDetailId: Int = 0,
    val name: String = "",
    val type: String = "",
    val customLabel: String? = null,
    val nextServiceDate: String = "",
    val nextServiceMileage: Int = 0,
    val abnormalLevel: Int = 0,
    val severityLevel: Int = 0
)

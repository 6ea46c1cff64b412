package com.cyterio.inspectionkit.composeUI.feed.viewmodel

/** 潜在客户负责人选项。 */
data class LeadAssigneeUiItem(
    val id: Int,
    val name: String,
    /** 头像占位文字 */
    val initial: String,
)

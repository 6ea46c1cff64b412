package com.cyterio.inspectionkit.composeUI.feed.viewmodel

/** 新建潜在客户：选项的标签与取值 */
data class LeadCreateOption(
    val label: String,
    val value: String,
    /** 可见性说明文案（仅可见性有） */
    val description: String? = null,
)

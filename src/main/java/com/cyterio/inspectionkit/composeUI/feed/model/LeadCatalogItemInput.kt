package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 自由录入的故障项
 *
 * name 必填；subjectType 与 customLabel 可选。
 */
data class LeadCatalogItemInput(
    val name: String,
    val subjectType: String? = null,
    val customLabel: String? = null
)

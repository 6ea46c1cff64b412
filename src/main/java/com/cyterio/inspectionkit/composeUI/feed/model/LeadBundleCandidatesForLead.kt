package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 套餐候选（按线索查询）
 *
 * target 可为 null，candidates 默认为空。
 */
data class LeadBundleCandidatesForLead(
    val target: LeadBundleItem? = null,
    val candidates: List<LeadBundleItem> = emptyList()
)

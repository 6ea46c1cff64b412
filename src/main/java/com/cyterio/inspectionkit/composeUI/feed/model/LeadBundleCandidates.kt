package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 套餐候选推荐
 */
data class LeadBundleCandidates(
    val target: LeadBundleItem = LeadBundleItem(),
    val candidates: List<LeadBundleItem> = emptyList()
)

package com.cyterio.inspectionkit.composeUI.feed.model

/** 详情主接口聚合返回 */
data class LeadDetail(
    val lead: Lead = Lead(),
    val items: List<LeadItem> = emptyList(),
    val activities: List<LeadActivityView> = emptyList(),
    val lastService: LeadLastServiceInfo? = null
)

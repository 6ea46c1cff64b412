/*
 * Groups the details of one past service record, including its tags, service items and fault
 * entries; every property has a default, so an instance can be built with no arguments.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadLastServiceInfo(
    val serviceRecordId: String? = null,
    val taskNo: String? = null,
    val orderedAt: String? = null,
    val tags: List<String> = emptyList(),
    val serviceAgentName: String? = null,
    val mileage: Int? = null,
    val pendingIssueCount: Int = 0,
    val items: List<LeadLastServiceItem> = emptyList(),
    val faultItems: List<LeadLastServiceFaultItem> = emptyList()
)

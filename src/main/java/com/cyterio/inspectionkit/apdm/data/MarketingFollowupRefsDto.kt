/*
 * Groups org, store and reviewer ids as numbers with campaign and recipient ids as strings.
 */
package com.cyterio.inspectionkit.apdm.data

data class MarketingFollowupRefsDto(
    val orgId: Long,
    val storeId: Long,
    val campaignId: String,
    val recipientId: String,
    val reviewerId: Long,
)

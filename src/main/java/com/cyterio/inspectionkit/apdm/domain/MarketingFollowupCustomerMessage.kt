/*
 * Holds one customer message's id, type, text and send time.
 */
package com.cyterio.inspectionkit.apdm.domain

data class MarketingFollowupCustomerMessage(
    val id: String,
    val type: String,
    val text: String,
    val sendTime: String
)

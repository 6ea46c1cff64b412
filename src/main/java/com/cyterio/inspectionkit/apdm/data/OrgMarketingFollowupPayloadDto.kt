/*
 * Holds one organization marketing follow-up payload: display texts, a plate number, a reason,
 * customer messages and raw JSON parts.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

/**
 * The event and offer stay as untyped Gson JsonObject trees.
 */
data class OrgMarketingFollowupPayloadDto(
    val type: String,
    val refs: MarketingFollowupRefsDto,
    val title: String,
    val message: String,
    val campaignTitle: String,
    val licensePlateNo: String,
    val why: String,
    val event: JsonObject,
    val customerMessages: List<ApdmReviewCustomerMessageDto>,
    val offer: JsonObject,
)

/*
 * Holds one campaign recipient row as an immutable data class; fields with a null default may be
 * omitted when it is built, and the rest must be given.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

/**
 * Each source entry stays an untyped Gson JsonObject, so readers pick out its keys themselves; the
 * state fields are plain strings that nothing here checks.
 */
data class ApdmCampaignRecipientViewDto(
    val id: String,
    val licensePlateNo: String,
    val privateChatId: String? = null,
    val couponCampaignId: String? = null,
    val canManage: Boolean? = null,
    val doNotContact: Boolean? = null,
    val contactFingerprint: String? = null,
    val leadId: String? = null,
    val facts: ApdmRecipientFactsDto,
    val source: List<JsonObject>,
    val reachability: String,
    val outreachState: String,
    val sendState: String,
    val sendSeq: Int,
    val attempt: Int,
    val failureReason: String? = null,
    val joinedAt: String,
    val reachedAt: String? = null,
    val repliedAt: String? = null,
    val convertedAt: String? = null,
    val lastMessage: ApdmRecipientLastMessageDto? = null,
)

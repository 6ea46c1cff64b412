/*
 * Data for logging one lead activity; only channel is required, the rest default to null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LogLeadActivityRequest(
    val channel: String,
    val outcome: String? = null,
    val notes: String? = null,
    val nextFollowUpAt: String? = null,
    val rescheduleTo: String? = null,
    val attachments: List<LeadMediaAttachmentInput>? = null,
)

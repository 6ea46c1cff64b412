/*
 * Message request: clientMsgId is required, while body and attachments may be null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class SendLeadMessageRequest(
    val clientMsgId: String,
    val body: String? = null,
    val attachments: List<LeadMediaAttachmentInput>? = null
)

/*
 * Describes one message by id, sender, type, optional text and send time.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReplyDraftReviewMessageDto(
    val id: String,
    val sender: String,
    val type: String,
    val text: String? = null,
    val sentAt: String,
)

/*
 * Pairs one draft summary with its recipient id, offer text lines and message list.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReplyDraftReviewDetailResultDto(
    val draft: ApdmReplyDraftReviewSummaryDto,
    val recipientId: String,
    val pausedUntil: String? = null,
    val intent: String? = null,
    val reason: String? = null,
    val offerText: List<String>,
    val messages: List<ApdmReplyDraftReviewMessageDto>,
)

/*
 * Carries the newest message of a thread entry: author details, payload, preview text, and
 * creation, deletion and edit timestamps.
 */
package com.cyterio.inspectionkit.model.chat

/**
 * Payload defaults to ChatPayload.Empty rather than null, unlike the nullable author and type
 * fields.
 */
data class ChatThreadListLatestMessage(
    val messageId: String = "",
    val authorType: ChatMessageAuthorType? = null,
    val authorRole: ChatMessageAuthorRole? = null,
    val authorId: String = "",
    val authorName: String? = null,
    val authorAvatar: String? = null,
    val payloadType: ChatMessagePayloadType? = null,
    val payload: com.cyterio.inspectionkit.model.chat.ChatPayload = ChatPayload.Empty,
    val preview: String = "",
    val createdAt: String = "",
    val deletedAt: String? = null,
    val editedAt: String? = null
)

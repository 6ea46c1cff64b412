/*
 * Holds one chat message as an immutable value whose every property has a default, so it can be
 * built with no arguments and changed via copy().
 */
package com.cyterio.inspectionkit.model.chat

/**
 * Timestamps stay unparsed strings; createdAt defaults to empty, the others to null, and
 * localStatus to Synced.
 */
data class ChatThreadMessageItem(
    val id: String = "",
    val messageId: String = "",
    val roomId: String = "",
    val authorType: ChatMessageAuthorType? = null,
    val authorRole: ChatMessageAuthorRole? = null,
    val authorId: String = "",
    val authorName: String? = null,
    val authorAvatar: String? = null,
    val authorAppId: PlatformAppId? = null,
    val authorScope: String? = null,
    val payloadType: ChatMessagePayloadType? = null,
    val payload: ChatPayload = ChatPayload.Empty,
    val quoteMessageId: String? = null,
    val quoteSnapshot: ChatQuoteSnapshot? = null,
    val editedAt: String? = null,
    val deletedAt: String? = null,
    val createdAt: String = "",
    val readAt: String? = null,
    val archivedAt: String? = null,
    val audioPlayedAt: String? = null,
    val readByCount: Int = 0,
    val localStatus: ChatLocalMessageStatus = ChatLocalMessageStatus.Synced,
    val clientMessageId: String? = null,
)

package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorType
import com.cyterio.inspectionkit.model.chat.ChatThreadMessageItem

/**
 * Stable sort, so messages with equal createdAt keep their incoming order.
 */
private fun List<ChatThreadMessageItem>.oldestFirst(): List<ChatThreadMessageItem> = sortedBy { it.createdAt }

/**
 * Unlisted or null input yields null, not Unknown.
 */
private fun String?.toAuthorType(): ChatMessageAuthorType? = when (this) {
    "customer" -> ChatMessageAuthorType.Customer
    "staff" -> ChatMessageAuthorType.Staff
    "bot" -> ChatMessageAuthorType.Bot
    "support" -> ChatMessageAuthorType.Support
    "system" -> ChatMessageAuthorType.System
    "unknown" -> ChatMessageAuthorType.Unknown
    else -> null
}

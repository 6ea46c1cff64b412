package com.cyterio.inspectionkit.model.chat

/**
 * Every field has a default, so missing id, name or appScope become empty strings, never null.
 */
data class ChatQuoteAuthor(
    val type: ChatMessageAuthorType? = null,
    val role: ChatMessageAuthorRole? = null,
    val id: String = "",
    val name: String = "",
    val avatar: String? = null,
    val appId: PlatformAppId? = null,
    val appScope: String = ""
)

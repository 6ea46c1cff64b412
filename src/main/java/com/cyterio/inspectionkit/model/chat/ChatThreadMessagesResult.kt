/*
 * A list of thread messages plus a nullable cursor, both empty by default.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatThreadMessagesResult(
    val items: List<ChatThreadMessageItem> = emptyList(),
    val nextCursor: String? = null,
)

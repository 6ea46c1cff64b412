/*
 * Pairs a list of thread entries with an optional cursor string.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatThreadListResult(
    val items: List<ChatThreadListItem> = emptyList(),
    val nextCursor: String? = null
)

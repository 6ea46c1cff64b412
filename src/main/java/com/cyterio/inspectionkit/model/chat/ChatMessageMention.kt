/*
 * One mention in a message; target defaults to Unknown and range to empty.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatMessageMention(
    val range: List<Int> = emptyList(),
    val target: ChatMentionTarget = ChatMentionTarget.Unknown,
    val displayName: String = "",
)

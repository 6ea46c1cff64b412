/*
 * Lists the readers of one message; defaults give an empty result.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatMessageReadersResult(
    val messageId: String = "",
    val readers: List<ChatMessageReader> = emptyList(),
)

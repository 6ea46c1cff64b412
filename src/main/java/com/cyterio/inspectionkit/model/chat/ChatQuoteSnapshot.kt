/*
 * Bundles a quote's author, payload type, preview text, payload and creation time; author defaults
 * to an all-default ChatQuoteAuthor.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatQuoteSnapshot(
    val author: ChatQuoteAuthor = ChatQuoteAuthor(),
    val payloadType: ChatMessagePayloadType? = null,
    val preview: String = "",
    val payload: ChatPayload? = null,
    val createdAt: String = ""
)

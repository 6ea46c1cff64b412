package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatPayload
import com.cyterio.inspectionkit.model.chat.ChatQuoteSnapshot

/**
 * 新消息通知，可附带被引用消息的 id 与快照。
 */
data class ChatMessageNewBody(
    val messageId: String = "",
    val payload: ChatPayload = ChatPayload.Empty,
    val quoteMessageId: String? = null,
    val quoteSnapshot: ChatQuoteSnapshot? = null,
    val createdAt: String = "",
)

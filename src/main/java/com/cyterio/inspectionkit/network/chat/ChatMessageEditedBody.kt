package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatPayload

/**
 * 消息被编辑后的通知，payload 为编辑后的内容。
 */
data class ChatMessageEditedBody(
    val messageId: String = "",
    val payload: ChatPayload = ChatPayload.Empty,
    val editedAt: String = "",
)

package com.cyterio.inspectionkit.network.chat

/**
 * 消息被删除的通知。
 */
data class ChatMessageDeletedBody(
    val messageId: String = "",
    val deletedAt: String = "",
)

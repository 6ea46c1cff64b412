package com.cyterio.inspectionkit.network.chat

/**
 * 已读通知：upToMessageId 为已读到的最后一条消息。
 */
data class ChatMessageReadBody(
    val upToMessageId: String = "",
    val readAt: String = "",
)

package com.cyterio.inspectionkit.network.ai

/** 会话消息列表响应，hasMore 表示是否还有更多消息。 */
data class AiSessionMessagesResponse(
    val messages: List<AiMessageResponse> = emptyList(),
    val hasMore: Boolean = false,
)

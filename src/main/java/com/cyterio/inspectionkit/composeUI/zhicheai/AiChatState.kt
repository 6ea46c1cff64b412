package com.cyterio.inspectionkit.composeUI.zhicheai

/**
 * 会话界面状态。
 */
data class AiChatState(
    val messages: List<AiChatMessage> = emptyList(),
    val sessionId: String? = null,
    val bundleId: String? = null,
    val busy: Boolean = false,
    val loading: Boolean = false,
    val hasMore: Boolean = false,
    val working: String? = null,
    val steps: List<AiChatStep> = emptyList(),
    val loadError: String? = null,
    val conversationKey: Int = 0,
)

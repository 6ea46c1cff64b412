package com.cyterio.inspectionkit.composeUI.zhicheai

/** 打开 chat 的入口语义（新建 / 续接历史会话）。*/
sealed interface AiChatOpenTarget {
    /** 全新会话；可带 [bundleId] 与首条消息 [message]。 */
    data class New(
        val tool: PrilevioAiTool?,
        val bundleId: String? = null,
        val message: AiChatFirstMessage? = null,
    ) : AiChatOpenTarget

    /** 续接历史会话 [sessionId]；可带 [bundleId]。 */
    data class Session(val sessionId: String, val bundleId: String? = null) : AiChatOpenTarget
}

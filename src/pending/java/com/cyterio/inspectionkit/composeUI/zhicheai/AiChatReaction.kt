package com.cyterio.inspectionkit.composeUI.zhicheai

/**
 * 一条助手回复的反馈：点赞/点踩；[wire] 为对应的序列化取值。
 */
enum class AiChatReaction(val wire: String) { Up("up"), Down("down") }

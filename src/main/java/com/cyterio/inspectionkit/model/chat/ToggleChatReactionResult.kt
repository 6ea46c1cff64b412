package com.cyterio.inspectionkit.model.chat

// 切换消息反应的结果：added 表示是否为新增，reactionId 可为 null。
//
// @SerializedName 不需要：键名 1:1 映射。
data class ToggleChatReactionResult(
    val added: Boolean = false,
    val reactionId: String? = null
)

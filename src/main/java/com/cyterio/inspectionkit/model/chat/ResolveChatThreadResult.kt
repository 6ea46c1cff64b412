package com.cyterio.inspectionkit.model.chat

// 会话解析结果：thread + peer，两者均可为 null。
data class ResolveChatThreadResult(
    val thread: ChatThreadResolution? = null,
    val peer: ChatResolvedPeer? = null
)

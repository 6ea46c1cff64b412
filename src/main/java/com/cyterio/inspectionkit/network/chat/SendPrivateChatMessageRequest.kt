package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorRole
import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest

/** 发私聊（[roomId] 与 [to] 均可为空） */
data class SendPrivateChatMessageRequest(
    val roomId: String? = null,
    val to: ChatPrivateCounterpartRequest? = null,
    val payload: ChatPayloadWriteRequest,
    val quoteMessageId: String? = null,
    val clientMessageId: String,
    val authorRole: ChatMessageAuthorRole? = null,
)

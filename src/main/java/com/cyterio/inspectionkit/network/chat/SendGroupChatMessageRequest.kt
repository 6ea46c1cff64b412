/*
 * Request body for posting to a group room; roomId, payload and clientMessageId are required,
 * while the quote and author role are optional.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorRole
import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest

data class SendGroupChatMessageRequest(
    val roomId: String,
    val payload: ChatPayloadWriteRequest,
    val quoteMessageId: String? = null,
    val clientMessageId: String,
    val authorRole: ChatMessageAuthorRole? = null,
)

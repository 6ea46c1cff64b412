/*
 * Request for editing a message, wrapping a ChatPayloadWriteRequest as its single payload.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest

data class EditChatMessageRequest(
    val payload: ChatPayloadWriteRequest
)

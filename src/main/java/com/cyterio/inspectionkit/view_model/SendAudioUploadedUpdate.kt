/*
 * Finalizes a locally sent audio message once its upload and message write succeed: it takes the
 * server id and time, keeps the local audio item but points its url at the uploaded file, stores
 * the payload, and marks the message Synced.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult
import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest
import com.cyterio.inspectionkit.network.chat.ChatUploadedAudio

private class SendAudioUploadedUpdate(
    private val result: ChatMessageWriteResult,
    private val localAudio: ChatConversationAudioItem,
    private val uploaded: ChatUploadedAudio,
    private val payload: ChatPayloadWriteRequest,
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(it: ChatConversationMessageItem): ChatConversationMessageItem {
        // A blank createdAt leaves both time fields null, and a blank messageId keeps the local
        // id.
        val sentAt = result.createdAt.takeIf { createdAt -> createdAt.isNotBlank() }
        return it.copy(
            id = result.messageId.ifBlank { it.id },
            audio = localAudio.copy(url = uploaded.url),
            time = sentAt?.toChatTime(),
            timestampMillis = sentAt?.toChatTimestampMillis(),
            payload = payload,
            status = ChatConversationMessageStatus.Synced,
        )
    }
}

/*
 * Marks a resent message as Synced, using the server's write result for its id and time.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult

private class ResendPayloadMessageUpdate(
    private val result: ChatMessageWriteResult,
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(it: ChatConversationMessageItem): ChatConversationMessageItem {
        // A blank createdAt becomes null, which leaves time and timestampMillis null; a blank
        // messageId keeps the local id.
        val sentAt = result.createdAt.takeIf { createdAt -> createdAt.isNotBlank() }
        return it.copy(
            id = result.messageId.ifBlank { it.id },
            time = sentAt?.toChatTime(),
            timestampMillis = sentAt?.toChatTimestampMillis(),
            status = ChatConversationMessageStatus.Synced,
        )
    }
}

/*
 * Marks a message item Synced after a text write succeeds and stores the given clientMessageId on
 * it. A null or blank messageId keeps the item's existing id. A null or blank createdAt clears
 * time and timestampMillis.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult

internal class SendTextMessageUpdate(
    private val result: ChatMessageWriteResult,
    private val clientMessageId: String
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(message: ChatConversationMessageItem): ChatConversationMessageItem {
        val createdAt = result.createdAt?.takeIf { it.isNotBlank() }
        return message.copy(
            id = result.messageId?.takeIf { it.isNotBlank() } ?: message.id,
            clientMessageId = clientMessageId,
            time = createdAt?.toChatTime(),
            timestampMillis = createdAt?.toChatTimestampMillis(),
            status = ChatConversationMessageStatus.Synced
        )
    }
}

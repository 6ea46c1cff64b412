/*
 * Maps a message item to its synced form after a task card write succeeds, taking the server's id
 * and creation time when they are present and non-blank.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ChatMessageWriteResult

internal class SendTaskCardMessageUpdate(
    private val result: ChatMessageWriteResult
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(message: ChatConversationMessageItem): ChatConversationMessageItem {
        // A null or blank createdAt sets time and timestampMillis to null, replacing any values
        // the item already had.
        val createdAt = result.createdAt?.takeIf { it.isNotBlank() }
        return message.copy(
            id = result.messageId?.takeIf { it.isNotBlank() } ?: message.id,
            time = createdAt?.toChatTime(),
            timestampMillis = createdAt?.toChatTimestampMillis(),
            status = ChatConversationMessageStatus.Synced
        )
    }
}

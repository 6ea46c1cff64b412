/*
 * Maps a chat message item to its deleted form through asDeletedMessage.
 */
package com.cyterio.inspectionkit.view_model

internal object DeleteMessageAsDeleted : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(it: ChatConversationMessageItem) = it.asDeletedMessage()
}

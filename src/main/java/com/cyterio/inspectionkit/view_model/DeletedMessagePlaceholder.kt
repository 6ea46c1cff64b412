/*
 * Turns a message into a deleted placeholder: fixed text replaces the content, every attachment,
 * card, reaction and payload is cleared, and status becomes Synced.
 */
package com.cyterio.inspectionkit.view_model

internal object DeletedMessagePlaceholder : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(it: ChatConversationMessageItem) = it.copy(
        text = "[消息已删除]",
        markdown = null,
        mediaItems = emptyList(),
        audio = null,
        taskCard = null,
        contactCard = null,
        reactions = emptyList(),
        deleted = true,
        payload = null,
        status = ChatConversationMessageStatus.Synced,
    )
}

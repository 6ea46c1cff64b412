/*
 * Opens a private chat from a contact card: it looks up the card's user through the repository,
 * builds a thread entry that prefers resolved thread and peer values over the card's own, and
 * passes that entry to openThread.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.chatValue

private class OpenContactCardAction(
    private val card: ChatConversationContactCardItem,
    private val viewModel: ChatConversationViewModel,
) {
    suspend operator fun invoke() {
        // runCatching swallows any failure in resolvePeer, so the chat still opens using only the
        // card's data.
        val resolved = runCatching { viewModel.repository.resolvePeer(card.platformUserId) }.getOrNull()
        val thread = resolved?.thread
        val peer = resolved?.peer
        // For example, if both the peer name and the card name are blank, the fixed default label
        // is used, and avatarText becomes its first character.
        val name = peer?.name?.takeIf { it.isNotBlank() } ?: card.name.ifBlank { "联系人" }
        viewModel.openThread(
            MessageCenterItem(
                // Without a resolved thread, fall back to a local placeholder id for the private chat.
                id = thread?.threadId?.takeIf { it.isNotBlank() } ?: "bare-private-${card.platformUserId}",
                roomId = thread?.roomId.orEmpty(),
                kind = MessageThreadKind.Private,
                name = name,
                typeName = "",
                avatarText = name.take(1),
                avatarUrl = peer?.avatar?.takeIf { it.isNotBlank() } ?: card.avatarUrl,
                appLogo = "",
                platformUserId = peer?.platformUserId?.takeIf { it.isNotBlank() } ?: card.platformUserId,
                appId = peer?.appId?.chatValue() ?: card.appId,
                appScope = peer?.appScope?.takeIf { it.isNotBlank() } ?: card.appScope,
            )
        )
    }

}

/*
 * Rebuilds a message from a realtime edit event, deriving text, markdown, media, audio, task card
 * and payload from the new payload.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.chat.ChatMessageEditedBody

private class RealtimeEditedMessageUpdate(
    private val body: ChatMessageEditedBody,
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    /**
     * The edited message is un-deleted and marked Synced, whatever its previous state.
     */
    override fun invoke(it: ChatConversationMessageItem) = it.copy(
        text = chatTextPreview(body.payload),
        markdown = body.payload.toConversationMarkdown(),
        media = body.payload.toConversationMediaItems(),
        // Outgoing audio always counts as played; incoming keeps its previous played state.
        audio = body.payload.toConversationAudioItem(
            isPlayed = it.audio?.played == true || !it.incoming
        ),
        taskCard = body.payload.toConversationTaskCardItem(),
        isDeleted = false,
        payload = body.payload.toWriteRequest(),
        status = ChatConversationMessageStatus.Synced,
    )
}

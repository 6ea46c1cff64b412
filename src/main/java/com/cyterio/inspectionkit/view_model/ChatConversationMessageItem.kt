/*
 * Bundles one chat message's text, attachments, cards, author details and state into a single
 * immutable value for display, so changes are made by copying with new field values.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.chat.ChatMessageAuthorType
import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest

/**
 * Only id and text are required; every other field has a default, with lists empty, counts zero
 * and status Synced, and equality and copy cover all constructor fields.
 */
data class ChatConversationMessageItem(
    val id: String,
    val clientMessageId: String? = null,
    val text: String,
    val markdown: String? = null,
    val mediaItems: List<ChatConversationMediaItem> = emptyList(),
    val audio: ChatConversationAudioItem? = null,
    val taskCard: ChatConversationTaskCardItem? = null,
    val contactCard: ChatConversationContactCardItem? = null,
    val quote: ChatConversationQuoteItem? = null,
    val time: String? = null,
    val timestampMillis: Long? = null,
    val incoming: Boolean = false,
    val authorName: String? = null,
    val authorType: ChatMessageAuthorType? = null,
    val authorAvatar: String? = null,
    val reactions: List<String> = emptyList(),
    val deleted: Boolean = false,
    val isSystem: Boolean = false,
    val readByCount: Int = 0,
    val payload: ChatPayloadWriteRequest? = null,
    val retryLocalMedias: List<LocalMedia> = emptyList(),
    val retryAudioPath: String? = null,
    val status: ChatConversationMessageStatus = ChatConversationMessageStatus.Synced,
) {
    /**
     * Derived on each read rather than stored, so it stays out of equals and copy; a null
     * authorType counts as not a bot.
     */
    val isBot: Boolean
        get() = authorType == ChatMessageAuthorType.Bot
}

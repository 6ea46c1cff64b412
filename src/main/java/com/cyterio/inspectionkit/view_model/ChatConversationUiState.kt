/*
 * Immutable snapshot of one chat conversation screen, covering load and send flags, paging state
 * for earlier messages, thread and member details, typing and presence text, the message list, and
 * the readers sheet.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ChatRoomActiveMember

/**
 * Every field has a default, so ChatConversationUiState() describes an idle, empty screen; as a
 * data class, changes are made with copy.
 */
data class ChatConversationUiState(
    val loading: Boolean = false,
    val loadingEarlier: Boolean = false,
    val hasMoreEarlier: Boolean = false,
    val earlierCursor: String? = null,
    val sending: Boolean = false,
    val thread: MessageCenterItem? = null,
    val memberCount: Int? = null,
    val roomMembers: List<ChatRoomActiveMember> = emptyList(),
    val typingText: String? = null,
    val presenceText: String? = null,
    val messages: List<ChatConversationMessageItem> = emptyList(),
    val readersSheet: ChatMessageReadersSheet? = null,
    val readersLoading: Boolean = false,
    val readersError: String? = null,
    val errorMessage: String? = null
)

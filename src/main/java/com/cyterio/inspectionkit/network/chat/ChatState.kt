/*
 * Immutable chat snapshot: the thread list, messages per thread id, typing users per room id and a
 * presence string per user id.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.model.chat.ChatThreadListItem
import com.cyterio.inspectionkit.model.chat.ChatThreadMessageItem

data class ChatState(
    val threads: List<ChatThreadListItem> = emptyList(),
    val messagesByThreadId: Map<String, List<ChatThreadMessageItem>> = emptyMap(),
    val typingByRoomId: Map<String, List<ChatTypingUser>> = emptyMap(),
    val presenceByUserId: Map<String, String> = emptyMap(),
)

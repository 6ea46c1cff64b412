package com.cyterio.inspectionkit.model.chat

/**
 * The thread a room, peer or member resolves to: its thread id and room id.
 */
data class ChatThreadResolution(
    val threadId: String = "",
    val roomId: String = "",
    val roomType: ChatRoomType? = null,
    val title: String? = null,
)

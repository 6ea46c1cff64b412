/*
 * Holds one chat thread list entry: its room, optional peer, unread counters, pin, mute and
 * archive markers, and latest message.
 */
package com.cyterio.inspectionkit.model.chat

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class ChatThreadListItem(
    val id: String = "",
    val room: ChatThreadRoom = ChatThreadRoom(),
    val peer: ChatThreadPeer? = null,
    val unreadCount: Int = 0,
    val unreadMentionCount: Int = 0,
    val pinnedAt: Long = 0L,
    val mutedAt: String? = null,
    val archivedAt: String? = null,
    val latestActivityAt: String = "",
    val lastReadMessageId: String? = null,
    val latestMessage: ChatThreadListLatestMessage? = null
)

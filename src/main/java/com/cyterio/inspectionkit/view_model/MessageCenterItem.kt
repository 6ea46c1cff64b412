/*
 * Holds the display and identity data for one message thread row as an immutable value, so an
 * updated row is a new instance made with the generated copy().
 */
package com.cyterio.inspectionkit.view_model

/**
 * latestActivityAtMillis defaults to Long.MIN_VALUE, which is below any real epoch timestamp.
 * orderMeta, extra, avatarUrl, memberCount and the peer fields stay null when not set.
 */
data class MessageCenterItem(
    val threadId: String,
    val roomId: String,
    val kind: MessageThreadKind,
    val title: String,
    val hasCustomTitle: Boolean = false,
    val subtitle: String,
    val orderMeta: String? = null,
    val extra: String? = null,
    val avatarText: String,
    val avatarUrl: String? = null,
    val timeText: String,
    val latestMessageId: String? = null,
    val latestActivityAtMillis: Long = Long.MIN_VALUE,
    val statusText: String? = null,
    val muted: Boolean = false,
    val pinned: Boolean = false,
    val unreadCount: Int = 0,
    val memberCount: Int? = null,
    val peerMemberId: Int? = null,
    val peerPlatformUserId: String? = null,
    val peerAppId: String? = null,
    val peerAppScope: String? = null,
)

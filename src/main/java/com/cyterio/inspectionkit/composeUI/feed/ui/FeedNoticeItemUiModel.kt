/*
 * Holds the display-ready fields of one feed notice row: title texts, tags, preview lines with an
 * optional accent, media snapshots, time, unread count, muted and pinned flags, and avatar data.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedMediaSnapshot
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.FeedAccent

/**
 * Callers must pass id, title, subtitle, previewText, timeText, unreadCount, muted and pinned; the
 * rest default to empty lists, null, a blank avatarText or the Logo style.
 */
data class FeedNoticeItemUiModel(
    val id: String,
    val title: String,
    val subtitle: String,
    val tags: List<String> = emptyList(),
    val previewText: String,
    val previewSecondLine: String? = null,
    val previewAccent: FeedAccent? = null,
    val medias: List<FeedMediaSnapshot> = emptyList(),
    val timeText: String,
    val unreadCount: Int,
    val muted: Boolean,
    val pinned: Boolean,
    val avatarUrl: String? = null,
    val avatarText: String = "",
    val avatarStyle: FeedNoticeAvatarStyle = FeedNoticeAvatarStyle.Logo
)

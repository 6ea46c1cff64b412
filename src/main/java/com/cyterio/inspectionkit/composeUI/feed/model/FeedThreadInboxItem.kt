/*
 * Holds one feed thread's inbox summary and derives its muted, pinned and archived flags from
 * optional timestamps.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class FeedThreadInboxItem(
    val id: String = "",
    val scope: String = "",
    val scopeId: String = "",
    val meta: FeedThreadMeta? = null,
    val latestMessage: FeedInboxItem? = null,
    val unreadCount: Int = 0,
    val latestActivityAt: String = "",
    val mutedAt: String? = null,
    val pinnedAt: String? = null,
    val archivedAt: String? = null
) {
    /**
     * Each flag is true only when its timestamp is non-null and not blank, so an empty or
     * whitespace string reads as false.
     */
    val muted: Boolean get() = !mutedAt.isNullOrBlank()
    val pinned: Boolean get() = !pinnedAt.isNullOrBlank()
    val archived: Boolean get() = !archivedAt.isNullOrBlank()
}

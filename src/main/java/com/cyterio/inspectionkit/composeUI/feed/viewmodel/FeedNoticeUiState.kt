/*
 * Immutable screen state for the notice feed, whose threads property lists the fixed threads first
 * in their received order, then the other threads ordered by sortedForFeedCenter, recomputed on
 * every read.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

data class FeedNoticeUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val fixedThreads: List<FeedThreadInboxItem> = emptyList(),
    val otherThreads: List<FeedThreadInboxItem> = emptyList(),
    val unreadCount: Int = 0,
    val errorMessage: String? = null,
) {
    val threads: List<FeedThreadInboxItem>
        get() = fixedThreads + otherThreads.sortedForFeedCenter()
}

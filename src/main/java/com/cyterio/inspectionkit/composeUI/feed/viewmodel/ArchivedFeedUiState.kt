/*
 * Immutable state for the archived thread list: separate flags for initial, refresh and load-more
 * loading, whether more pages remain, the loaded threads and an optional error message.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

data class ArchivedFeedUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val threads: List<FeedThreadInboxItem> = emptyList(),
    val errorMessage: String? = null,
)

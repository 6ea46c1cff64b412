/*
 * Holds one page of thread inbox items plus an optional next-page cursor.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class FeedThreadListResult(
    val items: List<FeedThreadInboxItem> = emptyList(),
    val nextCursor: String? = null
)

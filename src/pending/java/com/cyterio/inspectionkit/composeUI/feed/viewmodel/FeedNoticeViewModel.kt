package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

/**
 * Pinned threads first; within each group, highest latestActivityAt comes first.
 */
internal fun List<FeedThreadInboxItem>.sortedForFeedCenter(): List<FeedThreadInboxItem> =
    sortedWith(
        compareByDescending<FeedThreadInboxItem> { it.pinned }
            .thenByDescending { it.latestActivityAt },
    )

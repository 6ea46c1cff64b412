package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

internal class ThreadContentTypeLookup(
    private val items: List<FeedThreadInboxItem>,
) : (Int) -> Any? {
    // All rows share one content type; the item is only read to check the index.
    override fun invoke(index: Int): Any? {
        // Like the key lookup, an index past the list throws here.
        items[index]
        return null
    }
}

/*
 * Turns a list position into a key by reading the thread at that index and passing index and
 * thread to key.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

internal class ThreadKeyLookup(
    private val key: (Int, FeedThreadInboxItem) -> Any,
    private val items: List<FeedThreadInboxItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

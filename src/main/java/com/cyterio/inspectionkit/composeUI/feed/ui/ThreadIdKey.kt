/*
 * Uses each thread's id as its lazy-list key and ignores the index argument.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

internal object ThreadIdKey : (Int, FeedThreadInboxItem) -> Any {
    override fun invoke(index: Int, item: FeedThreadInboxItem): Any = item.id
}

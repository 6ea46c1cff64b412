/*
 * Binds one thread to the onMore callback, so calling it with no arguments calls onMore with that
 * thread.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

internal class MoreAction(
    private val onMore: (FeedThreadInboxItem) -> Unit,
    private val thread: FeedThreadInboxItem,
) : () -> Unit {
    override fun invoke() = onMore(thread)
}

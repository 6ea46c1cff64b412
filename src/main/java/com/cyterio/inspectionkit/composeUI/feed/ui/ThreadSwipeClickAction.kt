/*
 * Binds one thread to onThreadClick, so the swipe row's no-argument click handler calls it with
 * that thread.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

internal class ThreadSwipeClickAction(
    private val onThreadClick: (FeedThreadInboxItem) -> Unit,
    private val thread: FeedThreadInboxItem,
) : () -> Unit {
    override fun invoke() = onThreadClick(thread)
}

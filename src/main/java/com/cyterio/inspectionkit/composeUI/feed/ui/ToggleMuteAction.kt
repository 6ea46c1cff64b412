/*
 * Binds one thread to onToggleMute, so a no-argument handler calls it with that thread.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

internal class ToggleMuteAction(
    private val onToggleMute: (FeedThreadInboxItem) -> Unit,
    private val thread: FeedThreadInboxItem,
) : () -> Unit {
    override fun invoke() = onToggleMute(thread)
}

/*
 * Binds one thread to onTogglePin, so a no-argument handler calls it with that thread.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem

internal class TogglePinAction(
    private val onTogglePin: (FeedThreadInboxItem) -> Unit,
    private val thread: FeedThreadInboxItem,
) : () -> Unit {
    override fun invoke() = onTogglePin(thread)
}

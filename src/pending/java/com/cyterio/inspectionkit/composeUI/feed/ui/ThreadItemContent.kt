/*
 * Draws the row at one index of the thread list, then a divider below every row but the last.
 * Threads whose scope FeedNotificationPolicy.isFixedScope accepts get a plain clickable box on the
 * pinned background. All others go through SwipeFeedNoticeRow, which gets the four callbacks, each
 * bound to this thread by a small action class. The divider is flagged as closing the fixed block
 * only when the index equals the last index of state.fixedThreads.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cyterio.inspectionkit.composeUI.feed.model.FeedNotificationPolicy
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedNoticeUiState

internal class ThreadItemContent(
    private val items: List<FeedThreadInboxItem>,
    private val state: FeedNoticeUiState,
    private val onThreadClick: (FeedThreadInboxItem) -> Unit,
    private val onTogglePin: (FeedThreadInboxItem) -> Unit,
    private val onToggleMute: (FeedThreadInboxItem) -> Unit,
    private val onMore: (FeedThreadInboxItem) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // FeedNoticeListBuilder passes state.threads as items, so the index is valid for both
        // lists used here.
        val thread = items[index]
        val itemUi = thread.toFeedNoticeItemUiModel()
        // Fixed rows offer only the click action: no pin, mute or onMore, and no swipe.
        if (FeedNotificationPolicy.isFixedScope(thread.scope)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .background(FeedPinnedItemBg)
                    .clickable(
                        onClick = ThreadClickAction(onThreadClick, thread),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // itemUi is built once per row and shared by whichever branch is taken.
                FeedNoticeRowContent(itemUi)
            }
        } else {
            SwipeFeedNoticeRow(
                thread = thread,
                itemUi = itemUi,
                onThreadClick = ThreadSwipeClickAction(onThreadClick, thread),
                onTogglePin = TogglePinAction(onTogglePin, thread),
                onToggleMute = ToggleMuteAction(onToggleMute, thread),
                onMore = MoreAction(onMore, thread),
            )
        }
        // With 5 threads, lastIndex is 4, so rows 0 to 3 get a divider and row 4 gets none.
        if (index < state.threads.lastIndex) {
            // With 3 fixed threads, lastIndex is 2, so only the divider below index 2 is marked as
            // fixed block. With no fixed threads it is -1 and never matches.
            FeedNoticeDivider(isFixedBlock = index == state.fixedThreads.lastIndex)
        }
    }
}

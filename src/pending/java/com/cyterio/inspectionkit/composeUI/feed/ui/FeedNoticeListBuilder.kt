/*
 * Fills a lazy list with one row per entry of state.threads, keyed by thread id through
 * ThreadKeyLookup and ThreadIdKey, with each row drawn by ThreadItemContent. The click, pin, mute
 * and onMore callbacks pass through unchanged to each row. After the thread rows, a single loading
 * footer row may be appended.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedNoticeUiState

internal class FeedNoticeListBuilder(
    private val state: FeedNoticeUiState,
    private val onThreadClick: (FeedThreadInboxItem) -> Unit,
    private val onTogglePin: (FeedThreadInboxItem) -> Unit,
    private val onToggleMute: (FeedThreadInboxItem) -> Unit,
    private val onMore: (FeedThreadInboxItem) -> Unit,
) : LazyListScope.() -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val threads = state.threads
        // threads is read once, so count, keys, content types and row content all index the same
        // list.
        lazyColumn.items(
            count = threads.size,
            key = ThreadKeyLookup(ThreadIdKey, threads),
            contentType = ThreadContentTypeLookup(threads),
            itemContent = ThreadItemContent(
                items = threads,
                state = state,
                onThreadClick = onThreadClick,
                onTogglePin = onTogglePin,
                onToggleMute = onToggleMute,
                onMore = onMore,
            ),
        )
        // The footer appears only while more threads are loading and at least one thread is
        // already listed, so an empty list gets no footer.
        if (state.loadingMore && state.threads.isNotEmpty()) {
            // Lazy-list keys must be unique, so no thread id may equal this fixed string.
            lazyColumn.item(
                key = "feed-loading-more",
            ) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("加载中…", fontSize = 13.sp, color = FeedActionIconTint)
                }
            }
        }
    }
}

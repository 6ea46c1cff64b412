/*
 * Fills a lazy list with a thread's messages as timeline entries, followed by a progress row while
 * another page loads. Each message row gets the detail state's per-message maps for marking,
 * converting and lead coverage, plus the callbacks. Selecting a lead bundle writes the chosen plan
 * detail id into a MutableState that the caller owns and reads. The class is a function of
 * LazyListScope, so it can serve directly as list content.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailUiState
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams

private class FeedThreadDetailLazyContent(
    private val state: FeedThreadDetailUiState,
    private val onMarkMessageRead: (String) -> Unit,
    private val onOpenLeadDetail: (String) -> Unit,
    private val onOpenServiceRecord: (ServiceRecordEntryParams) -> Unit,
    private val leadBundlePlanDetailIdState: MutableState<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val messages = state.messages
        // Rows are keyed by message id, so each row keeps its state when messages are inserted
        // ahead of it or reordered.
        lazyColumn.itemsIndexed(
            items = messages,
            key = { _, item -> item.id }
        ) { index, item ->
            val isFirst = index == 0
            // The final loaded message counts as last only when no further page exists. While
            // hasMore is true, it is not treated as last.
            val isLast = index == messages.lastIndex && !state.hasMore
            // The selection lambda is remembered, so recomposition passes the same instance
            // instead of a new one.
            FeedTimelineMessage(
                message = item,
                isFirst = isFirst,
                isLast = isLast,
                markingMessageIds = state.markingMessageIds,
                convertingPlanDetailIds = state.convertingPlanDetailIds,
                convertedPlanDetailIds = state.convertedPlanDetailIds,
                leadCoverageByPlanDetailId = state.leadCoverageByPlanDetailId,
                onMarkMessageRead = onMarkMessageRead,
                onOpenLeadDetail = onOpenLeadDetail,
                onOpenServiceRecord = onOpenServiceRecord,
                onLeadBundlePlanDetailSelected = remember {
                    { id: Int -> leadBundlePlanDetailIdState.value = id }
                }
            )
        }
        // The spinner row sits after all messages under a fixed key and appears only while the
        // next page loads.
        if (state.loadingMore) {
            lazyColumn.item(
                key = "feed-thread-loading-more",
                content = {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            )
        }
    }
}

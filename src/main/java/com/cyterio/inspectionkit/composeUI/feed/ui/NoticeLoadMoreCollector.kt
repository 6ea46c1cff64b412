/*
 * Turns each Boolean emission, whatever its value, into a load-more request launched in the given
 * scope, so emit does not wait for onLoadMore to finish.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedNoticeUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class NoticeLoadMoreCollector<T>(
    private val state: FeedNoticeUiState,
    private val scope: CoroutineScope,
    private val onLoadMore: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The request is skipped when there is no more data, any load or refresh is running, or
        // fewer than 20 threads are loaded.
        if (!state.hasMore || state.loadingMore || state.refreshing || state.loading || state.threads.size < 20) return
        scope.launch { onLoadMore() }
    }
}

/*
 * Receives Boolean signals and asks for the next page only when the detail state allows it.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailUiState
import kotlinx.coroutines.flow.FlowCollector

private class LoadMoreCollector<T>(
    private val state: FeedThreadDetailUiState,
    private val onLoadMore: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The emitted value is ignored. Paging is skipped when no more pages exist or while a
        // page, refresh or initial load is in progress.
        if (state.hasMore && !state.loadingMore && !state.refreshing && !state.loading) {
            onLoadMore()
        }
    }
}

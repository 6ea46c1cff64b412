/*
 * Calls onLoadMore on each emission, ignoring the emitted value, unless hasMore is false or a
 * load, load-more or refresh is in progress. All checks read the state captured at construction.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListUiState
import kotlinx.coroutines.flow.FlowCollector

internal class LeadListLoadMoreCollector(
    private val state: LeadListUiState,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
    if (state.hasMore && !state.loadingMore && !state.refreshing && !state.loading) {
            onLoadMore()
    }
    }
}

/*
 * Calls onLoadMore on each emission, ignoring the emitted value, but only while more data exists
 * and no load, refresh or load-more is running.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListUiState

import kotlinx.coroutines.flow.FlowCollector

private class ReservationListLoadMoreCollector(
    private val state: ReservationListUiState,
    private val onLoadMore: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (state.hasMore && !state.loadingMore && !state.refreshing && !state.loading) {
            onLoadMore()
        }
    }
}

/*
 * Turns each emitted signal into a load-more request: the value is ignored, and onLoadMore is
 * launched in scope only when state allows it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageCenterUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

private class LoadMoreCollector(
    private val state: MessageCenterUiState,
    private val scope: CoroutineScope,
    private val onLoadMore: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (state.hasMore && !state.loadingMore && !state.refreshing && !state.loading) {
            // A list with fewer than 20 items, such as 12, never triggers paging.
            if (state.chatItems.size < 20) {
                return
            }
            scope.launch {
                onLoadMore()
            }
        }
    }
}

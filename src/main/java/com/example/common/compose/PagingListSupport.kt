package com.example.common.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.view_model.PagingUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/** The rows of [state], keyed by [itemKey] when given. */
internal fun <T> LazyListScope.pagingItems(
    itemKey: ((T) -> Any)?,
    state: PagingUiState<T>,
    itemContent: @Composable (T) -> Unit,
) {
    items(state.items, key = itemKey) { item -> itemContent(item) }
}

/** True when the last row of a non-empty list is visible. */
internal fun pagingEndReached(listState: LazyListState): Boolean {
    val info = listState.layoutInfo
    val last = info.visibleItemsInfo.lastOrNull() ?: return false
    return info.totalItemsCount > 0 && last.index >= info.totalItemsCount - 1
}

/** Only the moments the end of the list comes into view. */
internal fun Flow<Boolean>.pagingEndFilter(): Flow<Boolean> = filter { it }

/**
 * Loads the next page when the end is reached, unless a refresh or a page load is running or
 * there are no more pages.
 */
internal fun <T> pagingLoadMoreCollector(
    listState: LazyListState,
    state: PagingUiState<T>,
    coroutineScope: CoroutineScope,
    onLoadMore: suspend () -> Unit,
): FlowCollector<Boolean> = FlowCollector {
    if (!state.isRefreshing && !state.isLoadingMore && state.hasMore && listState.layoutInfo.totalItemsCount > 0) {
        coroutineScope.launch { onLoadMore() }
    }
}

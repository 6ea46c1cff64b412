/*
 * Fills a lazy list with sync log cards and asks for more pages as the end nears. It then appends
 * a loading or end-of-list footer chosen from the state flags.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.LaunchedEffect

import com.cyterio.inspectionkit.composeUI.erp.viewmodel.ErpSyncLogsUiState

internal class LazyLogsContent(
    private val state: ErpSyncLogsUiState,
    private val onLoadMore: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope,
    ) {
        // Items are keyed by log.id, so ids must be unique within state.logs.
        lazyColumn.itemsIndexed(state.logs, key = { _, item -> item.id }) { index, log ->
            ErpSyncLogCard(log, state.providers[log.erpProviderId])
            // Request the next page once the list is scrolled near its end
            if (index >= state.logs.lastIndex - 2) {
                // With 20 logs, lastIndex is 19, so indices 17 to 19 launch this. Keying on size
                // runs it again when the list grows, so onLoadMore may be called more than once
                // per page and must tolerate that.
                LaunchedEffect(index, state.logs.size) {
                    onLoadMore()
                }
            }
        }
        // When hasMore is true and nothing is loading, no footer is added.
        if (state.loadingMore) {
            lazyColumn.item { ProgressCard() }
        } else if (!state.hasMore) {
            lazyColumn.item { EndHint() }
        }
    }
}

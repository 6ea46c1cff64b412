/*
 * Fills a lazy list with one ExportRow for each item of a Ready state, keyed by item id. While
 * more items are loading, it adds a loading row after them.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

private class BiExportListLazyBlock(
    private val state: BiExportsState,
    private val viewModel: BiExportsViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        // This cast smart-casts state to Ready for the lines below. Any other state throws
        // ClassCastException.
        state as BiExportsState.Ready
        val listItems = state.items
        LazyColumn.items(items = listItems, key = { it.id }) { item ->
            ExportRow(item, viewModel)
        }
        if (state.loadingMore) {
            LazyColumn.item { LoadingMoreRow() }
        }
    }
}

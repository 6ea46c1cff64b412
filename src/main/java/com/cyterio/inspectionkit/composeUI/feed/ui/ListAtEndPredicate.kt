/*
 * Reports whether the list is near its end: with 10 items, true once the last visible index
 * reaches 8; always false when empty.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyListState

internal class ListAtEndPredicate(
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val layout = listState.layoutInfo
        val total = layout.totalItemsCount
        val lastVisible = layout.visibleItemsInfo.lastOrNull()?.index
        return total > 0 && lastVisible != null && lastVisible >= total - 2
    }
}

/*
 * Reports whether a lazy list has scrolled close to its end, as a signal to load more.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyListState

private class LoadMoreTrigger(private val listState: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean {
        val listInfo = listState.layoutInfo
        val totalItems = listInfo.totalItemsCount
        val lastVisible = listInfo.visibleItemsInfo.lastOrNull()?.index
        // Example: with 20 items, this becomes true once the last visible index reaches 18. An
        // empty list or no visible items gives false.
        return totalItems > 0 && lastVisible != null && lastVisible >= totalItems - 2
    }
}

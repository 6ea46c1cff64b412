package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState

private class ChatListNearEnd(
    private val listState: LazyListState,
) : () -> Boolean {
    // True once the last visible item is within the final two items of the list.
    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        val totalItemsCount = layoutInfo.totalItemsCount
        val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
        // With 10 items, this is true once index 8 or 9 is visible; an empty list or no laid-out
        // items gives false.
        return totalItemsCount > 0 && lastVisibleItemIndex != null && lastVisibleItemIndex >= totalItemsCount - 2
    }
}

package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyListState

private class ReservationListNearEndCheck(
    private val listState: LazyListState
) : Function0<Boolean> {
    // True once the last visible item is within the final three items of the list.
    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index
        // With 10 items, indices 7 to 9 count as near the end; an empty or unlaid-out list never
        // does.
        return lastVisibleIndex != null &&
            layoutInfo.totalItemsCount > 0 &&
            lastVisibleIndex >= layoutInfo.totalItemsCount - 3
    }
}

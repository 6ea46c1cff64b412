package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyListState

/**
 * Worked example: with 20 items, this turns true once index 17 or later is visible. It is false
 * with no items or no visible items.
 */
internal class LeadListNearEndCheck(
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean {
    val layout = listState.layoutInfo
    val total = layout.totalItemsCount
    val lastIndex =
            layout.visibleItemsInfo.lastOrNull()?.index
    // Near the end once the last visible item is within three items of the total.
    return total > 0 && lastIndex != null && lastIndex >= total - 3
    }
}

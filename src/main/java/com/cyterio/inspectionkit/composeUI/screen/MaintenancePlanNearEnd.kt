package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState

/** True once the last visible item is one of the final two items of the list. */
internal class MaintenancePlanNearEnd(private val listState: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index
        // Null when nothing is visible, giving false. With 11 items, this is true once index 9 or
        // 10 is visible.
        return lastVisible != null && lastVisible >= layoutInfo.totalItemsCount - 2
    }
}

package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.foundation.lazy.LazyListState

// True once the last visible item is among the final three of the list.
internal class NearEndCheck(private val list: LazyListState) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val info = list.layoutInfo
        // -1 when nothing is visible.
        val lastIndex = info.visibleItemsInfo.lastOrNull()?.index ?: -1
        // E.g. 20 items: last visible index 17 or more is true. An empty list is never near the
        // end.
        return info.totalItemsCount > 0 && lastIndex >= info.totalItemsCount - 3
    }
}

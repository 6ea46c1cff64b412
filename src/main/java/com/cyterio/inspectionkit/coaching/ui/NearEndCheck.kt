/*
 * Reports whether the lazy list currently shows one of its last two items.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.lazy.LazyListState

private class NearEndCheck(
    private val list: LazyListState
) : () -> Boolean {
    override fun invoke(): Boolean {
        val info = list.layoutInfo
        val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: -1
        // With 10 items this is true once index 8 or 9 is visible, and an empty list gives false.
        return info.totalItemsCount > 0 && lastVisible >= info.totalItemsCount - 2
    }
}

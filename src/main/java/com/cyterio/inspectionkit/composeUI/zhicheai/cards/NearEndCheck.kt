/*
 * Reports whether a lazy list is scrolled to within three items of its end.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.lazy.LazyListState

private class NearEndCheck(
    private val listState: LazyListState,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        // With 10 items this is true once index 7 is visible; an empty list always gives false.
        return lastVisible >= layoutInfo.totalItemsCount - 3 && layoutInfo.totalItemsCount > 0
    }
}

/*
 * Selects a tab by storing its index, then animates the list to the item with that same index.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabSelectAction(
    private val coroutineScope: CoroutineScope,
    private val selectedTabIndex: MutableIntState,
    private val lazyListState: LazyListState,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Set before the launch, so the selected tab updates without waiting for the scroll.
        selectedTabIndex.intValue = index
        // Needs a coroutine because animateScrollToItem suspends.
        coroutineScope.launch {
            lazyListState.animateScrollToItem(index)
        }
    }
}

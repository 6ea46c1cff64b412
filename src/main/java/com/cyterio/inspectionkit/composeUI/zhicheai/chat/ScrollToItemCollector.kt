/*
 * Jumps the list to each emitted item index without animation, passing a fixed offset; the
 * suspending call returns after the scroll.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.flow.FlowCollector

/** 把「滚到末尾」index 应用到 LazyList。 */
private class ScrollToItemCollector(private val list: LazyListState) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        list.scrollToItem(value, 0x3fffffff)
    }
}

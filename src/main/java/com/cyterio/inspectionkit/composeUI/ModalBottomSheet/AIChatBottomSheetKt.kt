/*
 * Keeps a LazyListState at its newest item: scrollToBottom waits one frame and then jumps or
 * animates to the last index, while isNearBottom tells whether the last item already ends near the
 * viewport end. Private accessors expose MutableState and MutableIntState values as properties.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

private var MutableState<Boolean>.flagA
    get() = value
    set(value) { this.value = value }

private var MutableState<Boolean>.flagB
    get() = value
    set(value) { this.value = value }

private var MutableState<Boolean>.flagC
    get() = value
    set(value) { this.value = value }

private val MutableState<String>.textState
    get() = value

private val MutableIntState.intCounter
    get() = intValue

internal suspend fun LazyListState.scrollToBottom(smooth: Boolean) {
    // 提交完成 ui
    withFrameNanos {}
    // The count is read after that frame, so items added just before the call are counted; with
    // zero items this is -1 and nothing scrolls.
    val last = (layoutInfo.totalItemsCount - 1)
    if (last < 0) return
    if (smooth) animateScrollToItem(last) else scrollToItem(last)
}

// True when the list is empty, or its last item is visible and ends within thresholdPx past the viewport end.
private fun LazyListState.isNearBottom(thresholdPx: Int): Boolean {
    val info = layoutInfo
    if (info.totalItemsCount == 0) return true
    val last = info.visibleItemsInfo.lastOrNull() ?: return false
    if (last.index != info.totalItemsCount - 1) return false
    // For example, an item at offset 900 with size 150 ends at 1050; with the viewport ending at
    // 1000 the excess is 50, so it counts as near only if thresholdPx is at least 50.
    val endOffset = last.offset + last.size
    return (endOffset - info.viewportEndOffset) <= thresholdPx
}

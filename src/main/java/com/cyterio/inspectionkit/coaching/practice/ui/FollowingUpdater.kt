/*
 * Collects scroll and layout snapshots and decides whether the list should keep following new
 * items.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class FollowingUpdater(
    private val following: MutableState<Boolean>,
) : FlowCollector<Pair<Boolean, LazyListLayoutInfo>> {
    override suspend fun emit(value: Pair<Boolean, LazyListLayoutInfo>) {
        val (scrolling, info) = value
        // Layout changes while no scroll is under way leave the flag unchanged.
        if (!scrolling) return
        // An empty list counts as following. For example, item 9 of 10 ending at 1100 with the
        // viewport ending at 900 still follows, since 1100 ≤ 1140.
        val last = info.visibleItemsInfo.lastOrNull()
        // Keep following while the last item ends within 240px of the viewport end.
        following.value =
            last == null || (last.index == info.totalItemsCount - 1 &&
                last.offset + last.size <= info.viewportEndOffset + 240)
    }
}

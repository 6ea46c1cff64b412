/*
 * Collects scroll-in-progress flags, and when a scroll marked as user-driven stops, sets
 * auto-follow from whether the list lies within `bottomThresholdPx` of the bottom. It then clears
 * the user-scroll marker.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

private class NearBottomFollower(
    private val listState: LazyListState,
    private val bottomThresholdPx: Int,
    private val userScrollObserved: MutableState<Boolean>,
    private val autoFollow: MutableState<Boolean>
) :
    FlowCollector<Boolean> {
    // When a user-driven scroll ends, resume auto-follow only if the list is near the bottom
    @Override
    override suspend fun emit(value: Boolean) {
        if (!value && isUserScrollObserved(userScrollObserved)) {
            setAutoFollow(
                state = autoFollow,
                value = isNearBottom(
                    listState = listState,
                    bottomThresholdPx = bottomThresholdPx,
                ),
            )
            // With the marker cleared, later scroll stops leave auto-follow untouched until a user
            // scroll is marked again.
            setUserScrollObserved(userScrollObserved, false)
        }
    }
}

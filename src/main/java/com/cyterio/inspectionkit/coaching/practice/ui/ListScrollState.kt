/*
 * Reads whether the list is scrolling along with its current layout info, as the pair that
 * FollowingUpdater collects.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState

internal class ListScrollState(
    private val list: LazyListState,
) : () -> Pair<Boolean, LazyListLayoutInfo> {
    override fun invoke(): Pair<Boolean, LazyListLayoutInfo> =
        list.isScrollInProgress to list.layoutInfo
}

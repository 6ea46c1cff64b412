/*
 * Wraps a `LazyListState` as a no-argument function that reports whether the list is currently
 * scrolling.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyListState

private class ScrollInProgressCheck(
    private val listState: LazyListState
) :
    Function0<Boolean> {
    @Override
    override fun invoke(): Boolean {
        return listState.isScrollInProgress
    }
}

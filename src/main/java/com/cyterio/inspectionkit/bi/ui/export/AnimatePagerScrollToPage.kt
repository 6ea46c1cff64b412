package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.foundation.pager.PagerState

/**
 * Animates the pager to the page at [index].
 */
internal class AnimatePagerScrollToPage(
    private val pager: PagerState,
    private val index: Int,
) {
    /**
     * Suspends until the animation ends or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        pager.animateScrollToPage(index)
    }
}

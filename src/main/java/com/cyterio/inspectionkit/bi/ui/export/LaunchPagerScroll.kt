package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler that launches an animated scroll of [pager] to the page at
 * [index] in [scope].
 */
internal class LaunchPagerScroll(
    private val scope: CoroutineScope,
    private val pager: PagerState,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Returns at once; the scroll runs in scope, so it ends with scope, and each click starts
        // another animation.
        scope.launch { AnimatePagerScrollToPage(pager, index).invoke() }
    }
}

/*
 * Wraps a FeedThreadDetailViewModel as a no-argument callback that asks the view model to load
 * more on each call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class FeedThreadLoadMoreAction(
    private val viewModel: FeedThreadDetailViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.loadMore()
    }
}

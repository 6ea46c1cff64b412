/*
 * Suspending wrapper that passes the chosen inbox item straight to the view model's openThread and
 * adds nothing else.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel

private suspend fun openFeedThread(
    viewModel: FeedThreadDetailViewModel,
    thread: FeedThreadInboxItem,
) {
    viewModel.openThread(thread)
}

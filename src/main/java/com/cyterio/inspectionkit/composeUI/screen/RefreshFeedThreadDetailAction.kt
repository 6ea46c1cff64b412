/*
 * No-argument callback that reloads the thread detail through the view model, with showLoading set
 * to true on every call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel

private class RefreshFeedThreadDetailAction(
    private val feedThreadDetailViewModel: FeedThreadDetailViewModel,
) : Function0<Unit> {
    override fun invoke() {
        feedThreadDetailViewModel.refresh(showLoading = true)
    }
}

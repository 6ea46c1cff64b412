/*
 * Callback that opens an archived feed thread. It hands the thread to the detail view model and
 * then navigates to the feed_thread_detail route.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel

// 从归档页打开会话详情。
class MessageCenterHostOpenArchivedFeedThread(
    private val feedThreadDetailViewModel: FeedThreadDetailViewModel,
    private val navController: NavHostController,
) : (FeedThreadInboxItem) -> Unit {
    override fun invoke(thread: FeedThreadInboxItem) {
        // Handing over the thread before navigating means the detail view model already has the
        // thread when the route is entered.
        feedThreadDetailViewModel.openThread(thread)
        navController.navigate("feed_thread_detail")
    }
}

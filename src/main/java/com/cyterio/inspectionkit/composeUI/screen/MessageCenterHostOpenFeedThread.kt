/*
 * Callback passed to MessageCenterRoute for opening feed threads. It does the same two steps, to
 * the same route, as MessageCenterHostOpenArchivedFeedThread.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel

// 从消息中心打开 Feed 会话详情。
class MessageCenterHostOpenFeedThread(
    private val feedThreadDetailViewModel: FeedThreadDetailViewModel,
    private val navController: NavHostController,
) : (FeedThreadInboxItem) -> Unit {
    override fun invoke(thread: FeedThreadInboxItem) {
        // 先交给详情 ViewModel 打开会话，再跳转详情页。
        feedThreadDetailViewModel.openThread(thread)
        // This route string must match the one the navigation graph registers for the detail
        // screen, or navigate throws.
        navController.navigate("feed_thread_detail")
    }
}

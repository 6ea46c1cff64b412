/*
 * Per-thread callback that hands the given archived thread to the view model's restore. No
 * navigation or toast happens here.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel

// 恢复一条归档会话。
class MessageCenterHostRestoreThread(private val archivedFeedViewModel: ArchivedFeedViewModel) : (FeedThreadInboxItem) -> Unit {
    override fun invoke(thread: FeedThreadInboxItem) {
        archivedFeedViewModel.restore(thread)
    }
}

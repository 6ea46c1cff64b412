/*
 * No-argument callback that passes each call on to the archived feed view model's loadMore.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel

// 加载更多归档会话。
class MessageCenterHostLoadMore(private val archivedFeedViewModel: ArchivedFeedViewModel) : () -> Unit {
    override fun invoke() {
        archivedFeedViewModel.loadMore()
    }
}

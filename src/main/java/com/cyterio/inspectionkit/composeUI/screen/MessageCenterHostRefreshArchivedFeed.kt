/*
 * Callback that calls refresh with the explicit arguments false and true. In contrast, the archive
 * opener calls refresh with no arguments.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel

// 刷新归档列表。
class MessageCenterHostRefreshArchivedFeed(private val archivedFeedViewModel: ArchivedFeedViewModel) : () -> Unit {
    override fun invoke() {
        archivedFeedViewModel.refresh(false, true)
    }
}

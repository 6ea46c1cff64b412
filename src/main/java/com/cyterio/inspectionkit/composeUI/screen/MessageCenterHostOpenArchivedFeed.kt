/*
 * Callback that refreshes the archived feed view model and then navigates to the archived_feed
 * route, so refresh is always requested before the archive screen is entered.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel

// 刷新归档列表后跳转归档页。
class MessageCenterHostOpenArchivedFeed(
    private val archivedFeedViewModel: ArchivedFeedViewModel,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        archivedFeedViewModel.refresh()
        navController.navigate("archived_feed")
    }
}

/*
 * Composable content for the message center destination. Each composition builds new callback
 * objects around the held view models, context and navigation controller. It passes them, together
 * with the back action, into MessageCenterRoute. Chat and private chat start an activity through
 * the context. Feed threads and the archive move through the NavHostController. None of the
 * callbacks hold mutable state, so rebuilding them on recomposition only creates fresh instances.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

// 消息中心路由内容，把各入口回调接到对应的 ViewModel 和导航。
class MessageCenterHostRoute(
    private val viewModel: MessageCenterViewModel,
    private val onBackToMain: () -> Unit,
    private val context: Context,
    private val feedThreadDetailViewModel: FeedThreadDetailViewModel,
    private val navController: NavHostController,
    private val archivedFeedViewModel: ArchivedFeedViewModel,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The arguments are positional, so their order must match MessageCenterRoute's parameters.
        // The order is: view model, back action, open chat, open feed thread, start private chat,
        // open archive. The scope and back stack entry are not passed on.
        MessageCenterRoute(
            viewModel,
            onBackToMain,
            MessageCenterHostOpenChat(viewModel = viewModel, context = context),
            MessageCenterHostOpenFeedThread(
                feedThreadDetailViewModel = feedThreadDetailViewModel,
                navController = navController,
            ),
            MessageCenterHostStartPrivateChat(viewModel = viewModel, context = context),
            MessageCenterHostOpenArchivedFeed(
                archivedFeedViewModel = archivedFeedViewModel,
                navController = navController,
            ),
        )
    }
}

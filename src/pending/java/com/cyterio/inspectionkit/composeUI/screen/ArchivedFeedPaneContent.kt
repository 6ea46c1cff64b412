/*
 * Draws the archived feed destination. It installs a back handler, keys an error effect on the
 * current error message, and shows ArchivedFeedScreen with callbacks to go back, reload, load
 * more, mark messages read, or open a thread through the thread detail view model. Because it is a
 * composable lambda over AnimatedContentScope, NavBackStackEntry, Composer and a change mask, it
 * may only be invoked during composition.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.feed.ui.ArchivedFeedScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel

private class ArchivedFeedPaneContent(
    private val archivedFeedViewModel: ArchivedFeedViewModel,
    private val navController: NavHostController,
    private val archivedFeedState: State<ArchivedFeedUiState>,
    private val context: Context,
    private val feedThreadDetailViewModel: FeedThreadDetailViewModel,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        `$this$composable`: AnimatedContentScope,
        it: NavBackStackEntry,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Trace start and end are paired, and both run only while tracing is active; the key and
        // label identify this block in composition traces.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -1860029644,
                `$changed`,
                -1,
                "com.cyterio.inspectionkit.composeUI.screen.MessageCenterHost.<anonymous>.<anonymous> (MessageCenterHost.kt:220)"
            )
        }
        BackHandler(onBack = backHandlerAction(navController = navController), `$composer` = `$composer`, `$changed` = 0, `$default` = 1)
        val state = unwrapArchivedFeedState(archivedFeedState)
        // This errorMessage is the effect key: when it changes, the running effect is cancelled
        // and restarted, and an unchanged value keeps the current one.
        val snackbar = state.errorMessage
        LaunchedEffect(snackbar, archivedFeedErrorEffect(archivedFeedState, context, archivedFeedViewModel), `$composer`, 64)
        // Opening a thread needs both the thread detail view model and navController, while
        // refresh, load more and mark read go only to the archived feed view model.
        ArchivedFeedScreen(uiState = unwrapArchivedFeedState(archivedFeedState), onBackClick = navigateBackFromArchivedFeed(navController = navController), onRefresh = reloadArchivedFeed(archivedFeedViewModel = archivedFeedViewModel), onLoadMore = loadMoreArchivedFeed(archivedFeedViewModel = archivedFeedViewModel), onOpenThread = openArchivedFeedThread(feedThreadDetailViewModel = feedThreadDetailViewModel, navController = navController), onMarkMessageRead = markArchivedFeedMessageRead(archivedFeedViewModel = archivedFeedViewModel), `$composer` = `$composer`, `$changed` = 8)
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}

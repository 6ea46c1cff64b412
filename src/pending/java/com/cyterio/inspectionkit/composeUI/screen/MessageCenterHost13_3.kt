/*
 * Composable body for the thread detail destination: it always installs a back handler and, once
 * the UI state holds a thread, starts three keyed effects and renders FeedThreadDetailScreen. Its
 * callbacks come from the view model and from the host's handlers. The effects are keyed on the
 * thread id, the error message and the action message, so each one restarts only when its own key
 * changes. The lead and service-record callbacks are kept in the composer's remembered slots and
 * rebuilt only when the lambda they wrap is a different instance.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.feed.ui.FeedThreadDetailScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import kotlinx.coroutines.CoroutineScope

/** 帖子详情路由：加载帖子、提示错误/操作消息并渲染详情页。 */
internal class MessageCenterHost13_3(
    private val navController: NavHostController,
    private val feedThreadDetailState: State<FeedThreadDetailUiState>,
    private val feedThreadDetailViewModel: FeedThreadDetailViewModel,
    private val onOpenLead: (String) -> Unit,
    private val onOpenServiceRecord: (ServiceRecordEntryParams) -> Unit,
    private val context: Context,
    private val scope: CoroutineScope,
    private val apiService: ApiService,
    private val onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The annotation covers the casts that turn remembered slot values, typed Any?, back into
     * function types. The Composer and changed values come from the Compose runtime, and changed
     * is used here only in the trace event.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // This trace section is closed by the traceEventEnd call at the end of the body.
        if (isTraceInProgress()) {
            traceEventStart(1198079605, changed, -1, "com.cyterio.inspectionkit.composeUI.screen.MessageCenterHost.<anonymous>.<anonymous> (MessageCenterHost.kt:242)")
        }
        // Back presses go to a handler built around navController, and it is set up before the
        // thread check, so it exists even while nothing is rendered.
        BackHandler(false, MessageCenterHost13_3_1(navController), composer, 0, 1)
        // A null thread skips the effects and the screen entirely, leaving only the back handler
        // in place.
        val thread = feedThreadDetailState.value.thread
        if (thread != null) {
            val model = feedThreadDetailViewModel
            // Keyed on thread.id, so this effect is relaunched when a different thread is shown,
            // not on every recomposition.
            LaunchedEffect(thread.id, MessageCenterHost13_3_2_1(model, thread, null), composer, 64)
            // The block receives the state holder rather than a copied message, so it reads
            // current state when it runs; each change of errorMessage restarts it.
            LaunchedEffect(
                feedThreadDetailState.value.errorMessage,
                MessageCenterHost13_3_2_2(context, model, feedThreadDetailState, null),
                composer,
                64
            )
            // A separate key means a new actionMessage restarts only this effect and leaves the
            // error effect running.
            LaunchedEffect(
                feedThreadDetailState.value.actionMessage,
                MessageCenterHost13_3_2_3(context, model, feedThreadDetailState, null),
                composer,
                64
            )
            // Reading value during composition subscribes this body to state changes, so the
            // screen recomposes with fresh state.
            val viewState = feedThreadDetailState.value
            // These wrappers are created anew on every recomposition, unlike the two remembered
            // callbacks below.
            val modelFunction0 = MessageCenterHost13_3_2_4(model)
            val modelFunction1 = MessageCenterHost13_3_2_5(model)
            val navCallback = MessageCenterHost13_3_2_6(navController)
            val modelAction = MessageCenterHost13_3_2_7(model)
            // The lead opened after a conversion goes through the same onOpenLead as
            // openLeadCallback.
            val convertToLead = MessageCenterHost13_3_2_8(model, onOpenLead)
            // The stored wrapper is replaced only when onOpenLead is a new instance or the slot is
            // still empty, so the screen gets the same callback object across recompositions.
            composer.startReplaceableGroup(-740198041)
            val onOpenLeadChanged = composer.changedInstance(onOpenLead)
            var openLead = composer.rememberedValue()
            if (onOpenLeadChanged || openLead === Composer.Empty) {
                openLead = MessageCenterHost13_3_2_9_1(onOpenLead)
                composer.updateRememberedValue(openLead)
            }
            val openLeadCallback = openLead as (String) -> Unit
            composer.endReplaceableGroup()
            // The same caching, for onOpenServiceRecord, in its own group so that its slot stays
            // independent of the lead callback's.
            composer.startReplaceableGroup(-740197897)
            val onOpenServiceRecordChanged = composer.changedInstance(onOpenServiceRecord)
            var openServiceRecord = composer.rememberedValue()
            if (onOpenServiceRecordChanged || openServiceRecord === Composer.Empty) {
                openServiceRecord = MessageCenterHost13_3_2_10_1(onOpenServiceRecord)
                composer.updateRememberedValue(openServiceRecord)
            }
            val openServiceRecordCallback = openServiceRecord as (ServiceRecordEntryParams) -> Unit
            composer.endReplaceableGroup()
            // The arguments are positional, so their order must match the parameters of
            // FeedThreadDetailScreen; the task-card callback is rebuilt each time from scope,
            // apiService, context and onOpenTaskCard.
            FeedThreadDetailScreen(
                viewState,
                navCallback,
                modelAction,
                modelFunction0,
                modelFunction1,
                convertToLead,
                openLeadCallback,
                openServiceRecordCallback,
                MessageCenterHost13_3_2_11(
                    scope,
                    apiService,
                    context,
                    onOpenTaskCard
                ),
                null,
                composer,
                8,
                512
            )
        }
        // This is reached whether or not a thread was present, so the trace section opened at the
        // start is always closed.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}

/*
 * Renders the conversation destination of the message center's navigation graph. When a current
 * thread is selected, it works out the active room id and ties a room-keyed effect and a
 * thread-keyed launched effect to the conversation view model. It then hands
 * ChatConversationScreen callback objects that forward user actions to the view model, the
 * navigation controller or the context. With no current thread it draws nothing. Trace start and
 * end calls bracket the body only while tracing is active.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUiState

/**
 * Holds the states and collaborators shared with the host so each composition reads their current
 * values. The four invoke parameters are the animated scope, the back stack entry, the composer
 * and the change flags.
 */
private class MessageCenterConversationDestination(
    private val conversationBack: () -> Unit,
    private val currentThreadState: MutableState<MessageCenterItem?>,
    private val conversationViewModel: ChatConversationViewModel,
    private val onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit,
    private val conversationState: State<ChatConversationUiState>,
    private val uiState: State<MessageCenterUiState>,
    private val navController: NavHostController,
    private val context: Context,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        `$this$composable`: AnimatedContentScope,
        it: NavBackStackEntry,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -38778442,
                `$changed`,
                -1,
                "com.cyterio.inspectionkit.composeUI.screen.MessageCenterHost.<anonymous>.<anonymous> (MessageCenterHost.kt:298)"
            )
        }

        // The back handler is registered disabled, so the system back gesture is not intercepted
        // here. conversationBack still reaches the screen through its own onBack.
        BackHandler(enabled = false, onBack = conversationBack, `$composer`, 0, 1)
        // Reading currentThreadState.value during composition makes this destination recompose
        // whenever the selected thread changes or is cleared.
        val current = currentThreadState.value
        if (current != null) {
            val conversationViewModel = conversationViewModel
            // Prefer the loaded conversation's room id, falling back to the list item's.
            val activeRoomId =
                conversationState.value.thread?.roomId?.takeUnless { it.isBlank() }
                    ?: current.roomId?.takeUnless { it.isBlank() }
            // Example: a loaded thread roomId of "" and a list item roomId of "r1" give "r1"; both
            // blank or null give null. Because the effect is keyed on activeRoomId, it is disposed
            // and recreated, running MessageCenterConversationAction1 again, whenever the resolved
            // id changes.
            DisposableEffect(
                activeRoomId,
                MessageCenterConversationAction1(conversationViewModel, activeRoomId),
                `$composer`,
                0
            )
            val conversationViewModel1 = conversationViewModel
            // This effect restarts, cancelling the previous run, whenever the thread id or the
            // list item's room id changes. It is keyed on current.roomId, not activeRoomId, so a
            // room id that appears only in the loaded conversation does not restart it.
            LaunchedEffect(
                current.threadId,
                current.roomId,
                MessageCenterConversationAction2(conversationViewModel1, current),
                `$composer`,
                512
            )
            // Once a loaded conversation thread exists, it takes precedence over the list item.
            // Every callback is a new object built on each recomposition. Most forward only to
            // conversationViewModel. onManage also receives the navigation controller and both
            // states. The single-record, category and image-download callbacks receive the
            // context.
            ChatConversationScreen(
                thread = conversationState.value.thread ?: current,
                uiState = conversationState.value,
                contacts = uiState.value.contacts,
                onBack = conversationBack,
                onManage = MessageCenterConversationAction3(
                    current,
                    navController,
                    conversationState,
                    currentThreadState
                ),
                onOrderDetail = MessageCenterConversationAction4(conversationViewModel),
                onLeaveChat = MessageCenterConversationAction5(conversationViewModel),
                onTransferOwner = MessageCenterConversationAction6(conversationViewModel),
                onClearChatMessages = MessageCenterConversationAction7(conversationViewModel),
                onClearSingleRecord = MessageCenterConversationAction8(
                    context,
                    conversationViewModel
                ),
                onCategoryChange = MessageCenterConversationAction9(
                    context,
                    conversationViewModel
                ),
                onAssignmentUpdate = MessageCenterConversationAction10(conversationViewModel),
                onCarImagesChange = MessageCenterConversationAction11(conversationViewModel),
                onKeepErrorCodesChange = MessageCenterConversationAction12(
                    conversationViewModel
                ),
                onErrorCodesChange = MessageCenterConversationAction13(conversationViewModel),
                onOpenTaskCard = onOpenTaskCard,
                onProjectUpsert = MessageCenterConversationAction14(conversationViewModel),
                onProjectDelete = MessageCenterConversationAction15(conversationViewModel),
                onPendingProductSearch = MessageCenterConversationAction16(conversationViewModel),
                onPendingProductChange = MessageCenterConversationAction17(conversationViewModel),
                onPendingProductRemove = MessageCenterConversationAction18(conversationViewModel),
                onPendingProductUpsert = MessageCenterConversationAction19(conversationViewModel),
                onPendingBatchDelete = MessageCenterConversationAction20(conversationViewModel),
                onPendingBatchEdit = MessageCenterConversationAction21(conversationViewModel),
                onPendingBatchDownloadImages = MessageCenterConversationAction22(context),
                onOutboundProductSearch = MessageCenterConversationAction23(
                    conversationViewModel
                ),
                onOutboundProductRefresh = MessageCenterConversationAction24(
                    conversationViewModel
                ),
                false,
                null,
                `$composer`,
                576,
                0,
                0,
                402653184
            )
        }

        // Closes the trace section opened at the top of this call when tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}

/*
 * Composes the chat detail page for the thread held in currentThread. A launched effect passes the
 * repository, the API service, both UI states and four caller-owned mutable states to
 * detailLaunchedEffect. The screen then reads those states back for its members, title, owner flag
 * and order card, so the effect's writes drive recomposition. Each screen callback is built by a
 * top-level helper from the same dependencies.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUiState
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import com.cyterio.inspectionkit.view_model.MessageContactItem
import com.cyterio.inspectionkit.view_model.MessageThreadKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The MutableState fields are owned outside this class and passed on to the helpers, so anything
 * stored in them is seen by all code holding the same state objects.
 */
class MessageCenterNavDetail(
    private val navController: NavHostController,
    private val currentThread: MutableState<MessageCenterItem?>,
    private val onOpenTaskCard: (ChatConversationTaskCardItem) -> Unit,
    private val messageCenterState: State<MessageCenterUiState>,
    private val conversationState: State<ChatConversationUiState>,
    private val chatRepository: ChatRepository,
    private val apiService: ApiService,
    private val detailMembers: MutableState<List<ChatDetailMember>>,
    private val detailTitle: MutableState<String>,
    private val detailIsOwner: MutableState<Boolean>,
    private val detailOrderCard: MutableState<OrderUIBean?>,
    private val viewModel: MessageCenterViewModel,
    private val currentContact: MutableState<MessageContactItem?>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val conversationViewModel: ChatConversationViewModel,
) {
    @Composable
    operator fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Passing false disables this handler, so the system back press does not reach
        // messageCenterDetailBack from here.
        BackHandler(false, messageCenterDetailBack(navController))
        // Without a selected thread the method returns before launching the effect or drawing
        // anything.
        val thread = currentThread.value ?: return
        // The effect restarts, cancelling its previous run, when the room id changes or when the
        // contacts list or the room member list differs from the last value. Reading these values
        // here also makes this composable recompose when either state changes.
        androidx.compose.runtime.LaunchedEffect(
            thread.roomId,
            messageCenterState.value.contacts,
            conversationState.value.roomMembers
        ) {
            // Gets the State objects rather than snapshots, so it reads current values as it runs,
            // along with the four detail states it fills.
            detailLaunchedEffect(
                chatRepository,
                apiService,
                thread,
                messageCenterState,
                conversationState,
                detailMembers,
                detailTitle,
                detailIsOwner,
                detailOrderCard
            )
        }
        // This is read during composition, so a list written by the effect causes recomposition
        // with the new members.
        val members = detailMembers.value
        // A blank stored title falls back to the thread's own: "" or "  " shows thread.title.
        val displayTitle = detailTitle.value.ifBlank { thread.title }
        // isGroupChat is true for every kind except Private. Only onOpenTaskCard is remembered
        // (keyed on the callback); the other handlers are rebuilt on each recomposition.
        ChatDetailScreen(
            thread = thread,
            members = members,
            title = displayTitle,
            orderCard = detailOrderCard.value,
            onStartService = detailServiceJob(apiService),
            onOpenTaskCard = remember(onOpenTaskCard) { detailOpenTaskCardHandler(onOpenTaskCard) },
            isGroupChat = thread.kind != MessageThreadKind.Private,
            isOwner = detailIsOwner.value,
            onOpenContactPage = detailOpenContactPage(navController),
            onBack = detailBackAction(viewModel, navController),
            onContactClick = detailContactSelected(navController, currentContact),
            onInvite = detailStartChat(
                scope,
                context,
                chatRepository,
                thread,
                viewModel,
                detailTitle,
                currentThread
            ),
            onPrivateChatClick = { isPrivate ->
                scope.launch {
                    // Each tap launches a separate coroutine in the supplied scope, passing the
                    // tapped flag and the thread captured at this composition.
                    detailPrivateLaunch(
                        chatRepository, thread, isPrivate,
                        viewModel, currentThread, context
                    )
                }
            },
            onPrivateChatContent = detailPrivateAction(
                scope, chatRepository, thread, viewModel,
                currentThread, context
            ),
            inviteMembers = detailInviteAction(
                context,
                scope,
                chatRepository,
                apiService,
                thread,
                messageCenterState,
                conversationViewModel,
                viewModel,
                conversationState,
                detailMembers,
                detailTitle,
                detailIsOwner,
                detailOrderCard
            ),
            onEditName = detailFirstAction(
                scope,
                context,
                chatRepository,
                thread,
                viewModel,
                navController
            ),
            onRemoveMember = detailSecondAction(
                scope,
                context,
                chatRepository,
                thread,
                viewModel,
                navController
            )
        )
    }
}

/*
 * Renders the invite-members destination and carries out an invitation for the open group chat.
 * Its invoke wires a back handler and InviteMembersScreen to shared message center state. The
 * confirm callback checks the current thread and selection, then launches a coroutine that sends
 * the invite through the chat repository. On success it reloads the chat detail and writes
 * members, title, owner flag and order card into the caller's state holders. It then refreshes the
 * view model and pops the route; on failure it shows a toast.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.network.chat.ChatRoomMemberInputRequest
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUiState
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds references to state holders owned by the caller, so the writes below change those holders
 * in place rather than local copies.
 */
private class InviteMembersRoute(
    private val viewModel: MessageCenterViewModel,
    private val navController: NavHostController,
    private val detailMembers: MutableState<List<ChatDetailMember>>,
    private val uiState: State<MessageCenterUiState>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val currentThread: MutableState<MessageCenterItem?>,
    private val chatRepository: ChatRepository,
    private val apiService: ApiService,
    private val detailTitle: MutableState<String?>,
    private val detailIsOwner: MutableState<Boolean>,
    private val detailOrderCard: MutableState<OrderUIBean?>
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Intercepts system back while this destination is composed.
        BackHandler(onBack = backAction(navController))
        // Current detail members are passed as a set of ids to exclude, so duplicate ids collapse
        // into one entry.
        InviteMembersScreen(
            uiState = readUiState(uiState),
            excludedMemberIds = readDetailMembers(detailMembers).map { it.id }.toSet(),
            onClose = closeAction(navController),
            onInviteConfirm = { selected ->
                val thread = readCurrentThread(currentThread)
                if (thread == null || thread.roomId.isBlank()) {
                    // A null thread or a blank room id stops here, before any network call,
                    // because the invite needs a room id.
                    ToastUtil.showShort(context, "当前群聊无效，无法邀请")
                } else if (selected.isEmpty()) {
                    // An empty selection is rejected locally instead of sending an empty member
                    // list.
                    ToastUtil.showShort(context, "请选择要邀请的同事")
                } else {
                    // The request runs in the caller's scope. runCatching wraps only the invite
                    // call, and its success and failure branches run afterwards in the same
                    // coroutine.
                    scope.launch {
                        runCatching {
                            // Each selected entry becomes one OrgMember request keyed by its
                            // memberId; for example, three picks send three entries.
                            chatRepository.inviteRoomMembers(
                                roomId = thread.roomId,
                                members = selected.map { ChatRoomMemberInputRequest.OrgMember(it.memberId) }
                            )
                        }.onSuccess {
                            // The count in the toast is the size of the selection that was sent.
                            ToastUtil.showShort(context, "已邀请${selected.size}位同事")
                            // After a successful invite, the detail is reloaded with the current
                            // contacts, and every field is written back.
                            loadChatDetailInfo(
                                chatRepository = chatRepository,
                                apiService = apiService,
                                thread = thread,
                                contacts = readUiState(uiState).contacts
                            ).also { detail ->
                                writeDetailMembers(detailMembers, detail.members)
                                writeDetailTitle(detailTitle, detail.title)
                                writeDetailIsOwner(detailIsOwner, detail.isOwner)
                                writeDetailOrderCard(detailOrderCard, detail.orderCard)
                            }
                            // Refreshes the message list without initializing, the same call
                            // RefreshAction makes.
                            viewModel.refresh(initialize = false)
                            // Leaves the invite screen by its route name once the state has been
                            // updated.
                            navController.popBackStackIfCurrent("invite_members")
                        }.onFailure {
                            // Shows the exception's message, or a fixed fallback text when that
                            // message is null.
                            ToastUtil.showShort(
                                context,
                                it.message ?: "邀请失败"
                            )
                        }
                    }
                }
            },
            onSearchChange = viewModel::updateContactSearch
        )
    }
}

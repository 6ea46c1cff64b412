/*
 * Removes a selection of members from the thread's room, then reloads the room details into the
 * screen's mutable states and refreshes the message center. Everything after the empty check runs
 * in a coroutine on the given scope. Failures in the removal and in the reload are caught
 * separately, and each shows its own toast.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUiState
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class RemoveRoomMembers(
    private val context: Context,
    private val scope: CoroutineScope,
    private val chatRepository: ChatRepository,
    private val apiService: ApiService,
    private val thread: MessageCenterItem,
    private val state: State<MessageCenterUiState>,
    private val conversationViewModel: ChatConversationViewModel,
    private val viewModel: MessageCenterViewModel,
    private val conversationState: State<ChatConversationUiState>,
    private val detailMembers: MutableState<List<ChatDetailMember>>,
    private val detailTitle: MutableState<String>,
    private val detailIsOwner: MutableState<Boolean>,
    private val detailOrderCard: MutableState<OrderUIBean?>,
) : (List<ChatDetailMember>) -> Unit {
    override fun invoke(members: List<ChatDetailMember>) {
        // An empty selection stops here with a toast asking the user to pick members, and no
        // coroutine is launched.
        if (members.isEmpty()) {
            ToastUtil.showShort(context, "请选择要移除的成员")
            return
        }
        scope.launch {
            runCatching {
                // Reload the room details to look up row ids that the selection lacks
                val latestMembers = if (members.any { it.rowId.isNullOrBlank() }) {
                    // This lookup passes an empty list as the last argument, unlike the later
                    // reload, which passes the conversation's room members.
                    loadChatDetailInfo(
                        chatRepository,
                        apiService,
                        thread,
                        state.value.contacts,
                        emptyList(),
                    ).members
                } else {
                    // When every selected member already has a non-blank row id, the network
                    // lookup is skipped.
                    members
                }
                // Kicks run one at a time in selection order. A null row id falls back to the
                // reloaded member with the same id. If none matches, error throws and stops the
                // loop, so earlier kicks stay done.
                members.forEach { member ->
                    val rowId = member.rowId
                        ?: latestMembers.firstOrNull { it.id == member.id }?.rowId
                        ?: error("${member.name} 成员信息无效")
                    chatRepository.kickRoomMember(thread.roomId, rowId)
                }
            }.onSuccess {
                // The reload has its own runCatching, so a failed refresh shows its own toast and
                // the success toast below still appears.
                runCatching {
                    // This is called before the reload, whose last argument reads the room members
                    // from conversationState.
                    conversationViewModel.refreshRoomMembers()
                    val info = loadChatDetailInfo(
                        chatRepository,
                        apiService,
                        thread,
                        state.value.contacts,
                        conversationState.value.roomMembers,
                    )
                    detailMembers.value = info.members
                    detailTitle.value = info.title
                    detailIsOwner.value = info.isOwner
                    detailOrderCard.value = info.orderCard
                    viewModel.refresh(false)
                }.onFailure {
                    ToastUtil.showShort(context, it.message ?: "刷新成员信息失败")
                }
                // The count comes from the selection size, not from confirmed kicks. It is only
                // reached when every kick returned without throwing.
                ToastUtil.showShort(
                    context,
                    "已移除${members.size}位成员"
                )
            }.onFailure {
                // Shows the message of whichever exception stopped the removal, or a generic
                // failure text when that message is null.
                ToastUtil.showShort(context, it.message ?: "移除成员失败")
            }
        }
    }
}

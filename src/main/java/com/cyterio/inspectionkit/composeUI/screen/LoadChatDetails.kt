/*
 * Loads chat detail info for one message-center thread and copies the result into four Compose
 * state holders that a detail view reads. The caller supplies the current contacts and room
 * members through the state objects it passes in.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.chat.ChatRepository
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUiState

private suspend fun loadChatDetails(
    repository: ChatRepository,
    apiService: ApiService,
    item: MessageCenterItem,
    uiState: State<MessageCenterUiState>,
    conversationState: State<ChatConversationUiState>,
    detailMembers: MutableState<List<ChatDetailMember>>,
    detailTitle: MutableState<String>,
    detailIsOwner: MutableState<Boolean>,
    detailOrderCard: MutableState<OrderUIBean?>,
) {
    // The conversation state is read once before the suspending load, so the room members passed
    // in come from a single snapshot.
    val snapshot = conversationState.value
    val loaded = loadChatDetailInfo(
        repository = repository,

        api = apiService,
        thread = item,
        contacts = uiState.value.contacts,
        activeMembers = snapshot.roomMembers,
    )
    // These four writes run only after loadChatDetailInfo returns. If the load throws, every
    // holder keeps its previous value.
    detailMembers.value = loaded.members
    detailTitle.value = loaded.title
    detailIsOwner.value = loaded.isOwner
    detailOrderCard.value = loaded.orderCard
}

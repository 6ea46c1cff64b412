/*
 * Writes the chosen thread into the caller-owned currentThread state, then navigates to the
 * "chat_detail" route. conversationState is read when the action runs, not when the object is
 * built.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.MessageCenterItem

class NavigateToChatDetail(
    private val item: MessageCenterItem,
    private val navController: NavHostController,
    private val conversationState: State<ChatConversationUiState>,
    private val currentThread: MutableState<MessageCenterItem?>,
) : () -> Unit {

    override operator fun invoke() {
        // Prefer the conversation's loaded thread, otherwise the tapped item
        currentThread.value = conversationState.value.thread ?: item
        // The assignment happens before navigation, so anything that reads currentThread on the
        // new route sees the updated value.
        navController.navigate("chat_detail")
    }
}

/*
 * Marks a chat room as active while an effect stays composed: invoke switches the conversation
 * view model on and registers the room id in MessageCenterUnreadStore, and the returned result
 * undoes both steps.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore

internal class MessageCenterHostActiveRoomEffect(
    private val conversationViewModel: ChatConversationViewModel,
    private val activeRoomId: String,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        conversationViewModel.setConversationActive(true)
        MessageCenterUnreadStore.setActiveRoom(activeRoomId)
        return object : DisposableEffectResult {
            override fun dispose() {
                conversationViewModel.setConversationActive(false)
                // This clears the same room id that was set, so disposal targets only the room
                // this instance registered.
                MessageCenterUnreadStore.clearActiveRoom(activeRoomId)
            }
        }
    }
}

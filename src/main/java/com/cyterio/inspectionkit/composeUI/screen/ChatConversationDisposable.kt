/*
 * Cleanup result for a chat conversation effect. When disposed, it first marks the view model's
 * conversation inactive and then clears this thread's room id as the active room in the unread
 * store.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.DisposableEffectResult

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore

class ChatConversationDisposable(
    private val viewModel: ChatConversationViewModel,
    private val thread: MessageCenterItem,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.setConversationActive(false)
        MessageCenterUnreadStore.clearActiveRoom(thread.roomId)
    }
}

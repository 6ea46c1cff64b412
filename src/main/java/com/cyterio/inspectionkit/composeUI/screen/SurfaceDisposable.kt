/*
 * Compose disposal result that, when its effect is disposed, marks the message center surface
 * inactive, sets the conversation inactive and clears the conversation's message-sent callback, in
 * that order.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.DisposableEffectResult
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

private class SurfaceDisposable(
    private val viewModel: MessageCenterViewModel,
    private val conversationViewModel: ChatConversationViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onSurfaceInactive()
        conversationViewModel.setConversationActive(false)
        conversationViewModel.setOnMessageSent(null)
    }
}

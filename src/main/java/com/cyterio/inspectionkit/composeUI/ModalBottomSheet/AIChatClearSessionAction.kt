/*
 * Wraps session clearing as a no-argument callback. It raises the voice input stop request first,
 * then asks the view model to clear the chat session.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableIntState

import com.cyterio.inspectionkit.view_model.AiChatViewModel

internal class AIChatClearSessionAction(
    private val viewModel: AiChatViewModel,
    private val stopVoiceInputRequest: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Bump the stop-voice-input request counter before clearing the session.
        stopVoiceInputRequest.intValue += 1
        viewModel.clearSession()
    }
}

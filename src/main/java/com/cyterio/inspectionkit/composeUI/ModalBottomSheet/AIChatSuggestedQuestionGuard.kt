/*
 * Handles a tap on a suggested question. When the tap is allowed, it calls refreshPageContext,
 * sends the question through the view model, then reports it to onSuggestedQuestionClick.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.view_model.AiChatUiState
import com.cyterio.inspectionkit.view_model.AiChatViewModel

internal class AIChatSuggestedQuestionGuard(
    private val viewModel: AiChatViewModel,
    private val onSuggestedQuestionClick: (String) -> Unit,
    private val isVoiceInputActive: MutableState<Boolean>,
    private val closing: MutableState<Boolean>,
    private val uiState: State<AiChatUiState>,
    private val pageContextProvider: () -> AiPageContext?,
) : (String) -> Unit {
    override fun invoke(question: String) {
        // The states are read at tap time. Active voice input, a closing sheet or a streaming
        // reply drops the question, with no send and no callback.
        if (isVoiceInputActive.value || closing.value || uiState.value.isStreaming) return
        refreshPageContext(viewModel, pageContextProvider)
        viewModel.sendMessage(question)
        onSuggestedQuestionClick(question)
    }
}

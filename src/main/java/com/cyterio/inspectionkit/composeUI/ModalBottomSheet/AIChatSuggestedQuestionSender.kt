/*
 * Sends a tapped suggested question. It calls refreshPageContext, has the view model send the
 * question, then calls onSuggestedQuestionClick.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.view_model.AiChatViewModel

internal class AIChatSuggestedQuestionSender(
    private val viewModel: AiChatViewModel,
    private val onSuggestedQuestionClick: (String) -> Unit,
    private val isVoiceInputActive: MutableState<Boolean>,
    private val closing: MutableState<Boolean>,
    private val pageContextProvider: () -> AiPageContext?,
) : (String) -> Unit {
    override fun invoke(question: String) {
        // Only voice input and closing block the tap, unlike the guard variant. A question can
        // therefore be sent while a reply is still streaming.
        if (isVoiceInputActive.value || closing.value) return
        refreshPageContext(viewModel, pageContextProvider)
        viewModel.sendMessage(question)
        onSuggestedQuestionClick(question)
    }
}

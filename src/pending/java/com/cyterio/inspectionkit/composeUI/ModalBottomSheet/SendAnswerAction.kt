/*
 * Sends the current answer to the conversation and then closes the sheet, all as one no-argument
 * callback.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.view_model.ChatAiReplyUiState
import com.cyterio.inspectionkit.view_model.ChatAiReplyViewModel
import kotlinx.coroutines.CoroutineScope

private class SendAnswerAction(
    private val onSendToConversation: (String) -> Unit,
    private val viewModel: ChatAiReplyViewModel,
    private val uiState: State<ChatAiReplyUiState>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // uiState is read when the callback is invoked, so the latest answer is sent. If the
        // answer is empty or only whitespace, nothing happens.
        val answer = uiState.value.answer.trim()
        if (answer.isNotBlank()) {
            onSendToConversation(answer)
            // The reset runs before the close call, so the state is already cleared when
            // closeWithAnimation starts.
            viewModel.resetForNewQuestion()
            closeWithAnimation(scope, sheetState, viewModel, onDismiss)
        }
    }
}

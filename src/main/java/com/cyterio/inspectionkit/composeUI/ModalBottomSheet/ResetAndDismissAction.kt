/*
 * Combines two steps into one callback: the view model resets for a new question, and then
 * onDismiss runs.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.ChatAiReplyViewModel

private class ResetAndDismissAction(
    private val viewModel: ChatAiReplyViewModel,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.resetForNewQuestion()
        onDismiss()
    }
}

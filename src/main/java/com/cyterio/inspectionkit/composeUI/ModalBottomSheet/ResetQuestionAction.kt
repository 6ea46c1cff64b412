/*
 * Wraps viewModel.resetForNewQuestion() as a no-argument callback; it does not dismiss anything.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.ChatAiReplyViewModel

private class ResetQuestionAction(
    private val viewModel: ChatAiReplyViewModel
) : () -> Unit {
    override fun invoke() = viewModel.resetForNewQuestion()
}

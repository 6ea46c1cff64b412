/*
 * Wraps viewModel.ask() as a () -> Unit function object for use as a callback.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.ChatAiReplyViewModel

private class AskAction(
    private val viewModel: ChatAiReplyViewModel
) : () -> Unit {
    override fun invoke() = viewModel.ask()
}

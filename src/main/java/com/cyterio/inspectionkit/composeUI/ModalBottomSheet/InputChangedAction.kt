/*
 * Adapts a (String) -> Unit callback so each changed input string goes to
 * viewModel.onInputChanged.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.ChatAiReplyViewModel

private class InputChangedAction(
    private val viewModel: ChatAiReplyViewModel
) : (String) -> Unit {
    override fun invoke(text: String) = viewModel.onInputChanged(text)
}

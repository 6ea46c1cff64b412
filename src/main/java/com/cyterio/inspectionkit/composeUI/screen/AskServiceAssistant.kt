/*
 * Wraps the view model as a (String) -> Unit callback that passes each question to
 * askServiceAssistant unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class AskServiceAssistant(
    private val viewModel: ChatConversationViewModel
) : (String) -> Unit {

    override operator fun invoke(question: String) {
        viewModel.askServiceAssistant(question)
    }
}

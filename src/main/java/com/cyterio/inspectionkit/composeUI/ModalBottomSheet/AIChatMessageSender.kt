/*
 * Sends a typed message in three steps: refreshPageContext with the view model and provider, then
 * the outer onSendMessage callback, then viewModel.sendMessage with the same text.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.view_model.AiChatViewModel

internal class AIChatMessageSender(
    private val onSendMessage: (String) -> Unit,
    private val viewModel: AiChatViewModel,
    private val pageContextProvider: () -> AiPageContext?,
) : (String) -> Unit {
    override fun invoke(message: String) {
        refreshPageContext(viewModel, pageContextProvider)
        onSendMessage(message)
        viewModel.sendMessage(message)
    }
}

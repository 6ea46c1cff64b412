/*
 * Wraps resendMessage as a callback that takes the id of the message to send again.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class ResendMessage(
    private val viewModel: ChatConversationViewModel
) : (String) -> Unit {

    override operator fun invoke(messageId: String) {
        viewModel.resendMessage(messageId)
    }
}

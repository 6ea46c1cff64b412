/*
 * Exposes forwardMessage as a callback that takes a message id and a MessageContactItem, so the
 * caller can forward a message without holding the view model itself.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageContactItem

class ForwardMessage(
    private val viewModel: ChatConversationViewModel
) : (String, MessageContactItem) -> Unit {

    override operator fun invoke(messageId: String, contact: MessageContactItem) {
        viewModel.forwardMessage(messageId, contact)
    }
}

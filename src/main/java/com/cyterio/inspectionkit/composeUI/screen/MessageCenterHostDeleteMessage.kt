/*
 * Callback object that hands a message id straight to the conversation view model's deleteMessage,
 * adding no checks.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

internal class MessageCenterHostDeleteMessage(
    private val conversationViewModel: ChatConversationViewModel,
) : Function1<String, Unit> {
    override fun invoke(messageId: String) {
        conversationViewModel.deleteMessage(messageId)
    }
}

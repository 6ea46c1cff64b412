/*
 * Forwards a message id to markAudioPlayed on the conversation view model, usable wherever a
 * (String) -> Unit is expected.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

internal class MessageCenterHostMarkAudioPlayed(
    private val conversationViewModel: ChatConversationViewModel,
) : Function1<String, Unit> {
    override fun invoke(messageId: String) {
        conversationViewModel.markAudioPlayed(messageId)
    }
}

/*
 * Wraps toggleReaction as a two-string callback that takes the message id first and then the emoji
 * to toggle.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class ToggleReaction(
    private val viewModel: ChatConversationViewModel
) : (String, String) -> Unit {

    override operator fun invoke(messageId: String, emoji: String) {
        viewModel.toggleReaction(messageId, emoji)
    }
}

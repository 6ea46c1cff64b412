package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

/**
 * Being a function type, an instance can serve as any (String, String) callback.
 */
class ToggleReaction(
    private val viewModel: ChatConversationViewModel
) : (String, String) -> Unit {

    override operator fun invoke(p0: String, p1: String) {
        viewModel.toggleReaction(p0, p1)
    }
}

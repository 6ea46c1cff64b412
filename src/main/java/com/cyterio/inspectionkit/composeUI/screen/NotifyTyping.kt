/*
 * Turns the view model's notifyTyping call into a no-argument callback; StopTyping is its
 * counterpart.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class NotifyTyping(
    private val viewModel: ChatConversationViewModel
) : () -> Unit {

    override operator fun invoke() {
        viewModel.notifyTyping()
    }
}

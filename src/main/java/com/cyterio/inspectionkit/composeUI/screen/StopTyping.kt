/*
 * Turns the view model's stopTyping call into a no-argument callback, the counterpart of
 * NotifyTyping.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class StopTyping(
    private val viewModel: ChatConversationViewModel
) : () -> Unit {

    override operator fun invoke() {
        viewModel.stopTyping()
    }
}

/*
 * Turns the view model's dismissReaders call into a no-argument callback object for the screen.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class DismissReaders(
    private val viewModel: ChatConversationViewModel
) : () -> Unit {

    override operator fun invoke() {
        viewModel.dismissReaders()
    }
}

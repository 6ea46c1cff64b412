/*
 * Wraps sendMarkdown as a single-string callback that passes the markdown text to the view model
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class SendMarkdown(
    private val viewModel: ChatConversationViewModel
) : (String) -> Unit {

    override operator fun invoke(markdown: String) {
        viewModel.sendMarkdown(markdown)
    }
}

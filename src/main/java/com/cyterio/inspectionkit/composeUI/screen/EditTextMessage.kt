/*
 * Adapts editTextMessage into a two-string callback, where the first argument is the message id
 * and the second is the new text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class EditTextMessage(
    private val viewModel: ChatConversationViewModel
) : (String, String) -> Unit {

    override operator fun invoke(messageId: String, text: String) {
        viewModel.editTextMessage(messageId, text)
    }
}

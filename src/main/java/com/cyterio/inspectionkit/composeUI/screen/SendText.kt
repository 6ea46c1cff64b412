/*
 * Adapts sendText into a three-argument callback: the text, an optional quoted message id and the
 * list of mentions, in that order, all passed through unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class SendText(
    private val conversationViewModel: ChatConversationViewModel
) : (String, String?, List<ChatMessageMention>) -> Unit {

    override operator fun invoke(text: String, quoteMessageId: String?, mentions: List<ChatMessageMention>) {
        conversationViewModel.sendText(text, quoteMessageId, mentions)
    }
}

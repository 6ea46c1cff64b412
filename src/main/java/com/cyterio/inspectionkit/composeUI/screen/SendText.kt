package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class SendText(
    private val conversationViewModel: ChatConversationViewModel
) : (String, String?, List<ChatMessageMention>) -> Unit {

    /**
     * The nullable second argument passes through as is; null is not replaced here.
     */
    override operator fun invoke(p1: String, p2: String?, p3: List<ChatMessageMention>) {
        conversationViewModel.sendText(p1, p2, p3)
    }
}

/*
 * Callback that passes a list of local media unchanged to the chat conversation view model's
 * sendMedia, with no filtering and no check for an empty list.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

private class SendMediaToChatFirst(private val chatConversationViewModel: ChatConversationViewModel) :
    (List<LocalMedia>) -> Unit {
    override fun invoke(medias: List<LocalMedia>) {
        chatConversationViewModel.sendMedia(medias)
    }
}

/*
 * Callback with the same behavior as SendMediaToChatFirst: it passes the media list straight to
 * the view model's sendMedia without checking or changing it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

private class SendMediaToChatSecond(private val chatConversationViewModel: ChatConversationViewModel) :
    (List<LocalMedia>) -> Unit {
    override fun invoke(medias: List<LocalMedia>) {
        chatConversationViewModel.sendMedia(medias)
    }
}

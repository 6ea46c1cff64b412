/*
 * Forwards the captured media list straight to sendMedia. Its body matches SendMediaList, and both
 * pass the list on unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class SendCapturedMedia(
    private val conversationViewModel: ChatConversationViewModel
) : (List<LocalMedia>) -> Unit {

    override operator fun invoke(medias: List<LocalMedia>) {
        conversationViewModel.sendMedia(medias)
    }
}

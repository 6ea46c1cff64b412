/*
 * Delivers the media list chosen in the picker to sendMedia; OpenMediaPicker supplies an instance
 * of this class as the picker's result callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class SendMediaList(
    private val conversationViewModel: ChatConversationViewModel
) : (List<LocalMedia>) -> Unit {

    override operator fun invoke(medias: List<LocalMedia>) {
        conversationViewModel.sendMedia(medias)
    }
}

/*
 * Opens the chat media picker on the given Context. The chosen LocalMedia list goes to
 * SendMediaList, which passes it to sendMedia on the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context

import com.cyterio.inspectionkit.utils.openChatMediaPicker
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class OpenMediaPicker(
    private val context: Context,
    private val conversationViewModel: ChatConversationViewModel
) : () -> Unit {

    override operator fun invoke() {
        context.openChatMediaPicker(
            onResult = SendMediaList(conversationViewModel)
        )
    }
}

/*
 * Launches the chat camera through the openChatCamera extension on the given Context. Captured
 * media goes to the view model through a new SendCapturedMedia instance.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context

import com.cyterio.inspectionkit.utils.openChatCamera
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

class OpenCamera(
    private val context: Context,
    private val conversationViewModel: ChatConversationViewModel
) : () -> Unit {

    override operator fun invoke() {
        context.openChatCamera(
            onResult = SendCapturedMedia(conversationViewModel)
        )
    }
}

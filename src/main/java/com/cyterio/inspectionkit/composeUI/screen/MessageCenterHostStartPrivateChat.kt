/*
 * Contact callback that asks the message center view model to start a private chat. It supplies a
 * success callback that opens the chat and a failure callback that toasts the error.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel
import com.cyterio.inspectionkit.view_model.MessageContactItem

class MessageCenterHostStartPrivateChat(
    private val viewModel: MessageCenterViewModel,
    private val context: Context,
) : (MessageContactItem) -> Unit {
    override fun invoke(it: MessageContactItem) {
        // Both callbacks are created anew on each call and capture only the context.
        viewModel.startPrivateChat(it, MessageCenterHostStartChat(context), MessageCenterHostShowCreateError(context))
    }
}

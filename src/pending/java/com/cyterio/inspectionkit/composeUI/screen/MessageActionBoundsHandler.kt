/*
 * Builds a bounds callback for one message: when called with its rect, it passes setActionMessage
 * a MessageActionState whose bounds are made relative to the root bounds, or null if
 * canShowActions rejects the message.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem

private fun MessageActionBoundsHandler(
    message: ChatConversationMessageItem,
    rootBoundsState: MutableState<Rect?>,
    actionMessageState: MutableState<MessageActionState?>
): (Rect?) -> Unit = { rect ->
    setActionMessage(
        actionMessageState,
        (message.takeIf(::canShowActions))?.let { actionMessage ->
            MessageActionState(
                message = actionMessage,
                bounds = rect.relativeTo(rootBounds(rootBoundsState))
            )
        }
    )
}

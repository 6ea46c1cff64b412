/*
 * Makes a per-message callback that, given a rect, hands setActionMessage either an action state
 * with the rect measured against the root bounds or null when canShowActions turns the message
 * down.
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
                bounds = rect.relativeTo(rootBounds(rootBoundsState)),
                message = actionMessage
            )
        }
    )
}

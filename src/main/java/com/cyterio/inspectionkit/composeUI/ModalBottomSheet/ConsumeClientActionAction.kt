/*
 * Forwards a client-action payload to the consume callback, prefixed with the message's uiKey; for
 * example, payload "x" on uiKey "k" becomes "k:x".
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage

internal class ConsumeClientActionAction(
    private val onConsumeClientAction: (String) -> Boolean,
    private val message: AiChatMessage,
) : (String) -> Boolean {
    override fun invoke(payload: String): Boolean =
        onConsumeClientAction("${message.uiKey}:$payload")
}

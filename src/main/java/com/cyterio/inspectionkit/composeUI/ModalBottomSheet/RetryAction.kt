/*
 * Binds a message's id into the retry callback, so the bubble can trigger a retry without
 * arguments.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage

internal class RetryAction(
    private val onRetry: (String) -> Unit,
    private val message: AiChatMessage,
) : () -> Unit {
    override fun invoke() {
        onRetry(message.id)
    }
}

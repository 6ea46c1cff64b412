/*
 * Turns the view model's retryMessage into a string callback and passes each text unchanged.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatViewModel

internal class AIChatRetryRef(private val receiver: AiChatViewModel) : (String) -> Unit {
    override fun invoke(input: String) = receiver.retryMessage(input)
}

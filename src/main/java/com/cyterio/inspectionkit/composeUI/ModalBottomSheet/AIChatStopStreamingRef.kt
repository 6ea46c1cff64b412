/*
 * Turns the view model's stopStreaming into a plain no-argument callback.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatViewModel

internal class AIChatStopStreamingRef(private val receiver: AiChatViewModel) : () -> Unit {
    override fun invoke() = receiver.stopStreaming()
}

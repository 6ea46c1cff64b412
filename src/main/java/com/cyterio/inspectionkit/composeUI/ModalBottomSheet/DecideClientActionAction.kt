/*
 * Records an approve or reject choice for one client action under a sessionId:messageId:key
 * string. ClientActionDecisionLookup reads that same string, so a stored decision is found on the
 * next render.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatUiState

internal class DecideClientActionAction(
    private val onDecideClientAction: (String, Boolean) -> Boolean,
    private val uiState: AiChatUiState,
    private val message: AiChatMessage,
) : (String, Boolean) -> Boolean {
    override fun invoke(key: String, approved: Boolean): Boolean =
        onDecideClientAction("${uiState.sessionId}:${message.id}:$key", approved)
}

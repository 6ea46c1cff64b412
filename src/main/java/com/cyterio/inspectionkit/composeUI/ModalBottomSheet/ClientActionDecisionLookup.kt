/*
 * Looks up one client action's stored decision: true, false, or null when nothing has been
 * recorded.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatUiState

internal class ClientActionDecisionLookup(
    private val uiState: AiChatUiState,
    private val message: AiChatMessage,
) : (String) -> Boolean? {
    override fun invoke(key: String): Boolean? =
        uiState.clientActionDecisions["${uiState.sessionId}:${message.id}:$key"]
}

/*
 * Click handler for a drill offer that sends its name as a chat message with no attachments and
 * stores the offer's format as chosen only if the send succeeds.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

private class DrillOfferSelect(
    private val chat: AiChatActions,
    private val name: String,
    private val format: String,
    private val chosen: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val sent =
            chat.send.invoke(
                name,
                null,
                emptyList(),
            )
        // On failure the earlier choice, or null, stays.
        if (sent) chosen.value = format
    }
}

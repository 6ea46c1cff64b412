/*
 * Click handler for a difficulty card that sends the card's name as a chat message with no
 * attachments and records the card's level as chosen only when send reports success.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

private class DifficultyCardSelect(
    private val chat: AiChatActions,
    private val name: String,
    private val level: Int,
    private val chosen: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        val sent =
            chat.send.invoke(
                name,
                null,
                emptyList(),
            )
        // A failed send leaves the previous choice untouched.
        if (sent) chosen.value = level
    }
}

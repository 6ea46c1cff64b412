/*
 * Sends a fixed reply text into the chat with no attachments; the send result is ignored, so
 * nothing local changes.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class StoryPractice(
    private val chat: AiChatActions,
) : () -> Unit {
    override fun invoke() {
        chat.send.invoke(
            "就练这个",
            null,
            emptyList(),
        )
    }
}

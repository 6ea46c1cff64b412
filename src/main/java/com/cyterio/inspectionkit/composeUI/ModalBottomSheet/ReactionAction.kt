/*
 * Binds a message's id into the reaction callback, so the bubble passes only the reaction string
 * and onReactionClick receives (id, reaction).
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage

internal class ReactionAction(
    private val onReactionClick: (String, String) -> Unit,
    private val message: AiChatMessage,
) : (String) -> Unit {
    override fun invoke(reaction: String) {
        onReactionClick(message.id, reaction)
    }
}

/*
 * Applies a reaction toggle result to one message item by adding the emoji to its reactions or
 * removing it, depending on result.added.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ToggleChatReactionResult

internal class ToggleReactionMessageUpdate(
    private val result: ToggleChatReactionResult,
    private val emoji: String
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(message: ChatConversationMessageItem): ChatConversationMessageItem {
        // distinct() keeps the emoji from appearing twice, so [a, b] plus b stays [a, b]. On
        // removal, every copy of the emoji is filtered out.
        val nextReactions = if (result.added) {
            (message.reactions + emoji).distinct()
        } else {
            message.reactions.filter { it != emoji }
        }
        return message.copy(reactions = nextReactions)
    }
}

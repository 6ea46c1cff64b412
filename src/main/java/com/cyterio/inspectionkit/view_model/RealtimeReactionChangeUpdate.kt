/*
 * Applies a realtime reaction event to a message's reaction list.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.chat.ChatReactionChangedBody

internal class RealtimeReactionChangeUpdate(
    private val body: ChatReactionChangedBody,
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    /**
     * An added emoji is appended and distinct drops any duplicate, so [a, b] plus b stays [a, b];
     * a removal drops every matching entry.
     */
    override fun invoke(it: ChatConversationMessageItem) = it.copy(
        reactions = if (body.added) {
            (it.reactions + body.emoji).distinct()
        } else {
            it.reactions.filterNot { emoji -> emoji == body.emoji }
        }
    )
}

/*
 * Holds a chat mention target together with the name shown for it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.chat.ChatMentionTarget

internal data class PendingChatMention(
    val target: ChatMentionTarget,
    val displayName: String
)

/*
 * Reaction change on a message; every field has a default value.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatReactionChangedBody(
    val messageId: String = "",
    val emoji: String = "",
    val added: Boolean = false
)

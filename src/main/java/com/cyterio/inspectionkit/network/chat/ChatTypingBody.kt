/*
 * Typing event body; only stopped == true removes the user, while null or false adds them.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatTypingBody(
    val stopped: Boolean? = null,
)

/*
 * Request body naming the single emoji whose reaction is toggled.
 */
package com.cyterio.inspectionkit.network.chat

data class ToggleChatReactionRequest(
    val emoji: String,
)

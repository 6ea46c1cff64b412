/*
 * Pairs a message id with its audio-played time; both default empty.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatMessagePlayedResult(
    val messageId: String = "",
    val audioPlayedAt: String = "",
)

/*
 * Holds room id, message id and creation time, all defaulting empty.
 */
package com.cyterio.inspectionkit.model.chat

data class ChatMessageWriteResult(
    val roomId: String = "",
    val messageId: String = "",
    val createdAt: String = "",
)

/*
 * Request to mark a thread read, where upToMessageId defaults to null when omitted.
 */
package com.cyterio.inspectionkit.network.chat

data class MarkChatThreadReadRequest(
    val upToMessageId: String? = null
)

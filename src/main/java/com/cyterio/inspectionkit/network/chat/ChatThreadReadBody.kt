/*
 * Thread-read event body; the store copies upToMessageId into the thread's lastReadMessageId.
 */
package com.cyterio.inspectionkit.network.chat

data class ChatThreadReadBody(
    val upToMessageId: String? = null,
    val readAt: String = "",
)

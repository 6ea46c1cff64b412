package com.cyterio.inspectionkit.model.chat

/**
 * The unread message count over all chat threads.
 */
data class ChatUnreadCounts(
    val total: Int = 0
)

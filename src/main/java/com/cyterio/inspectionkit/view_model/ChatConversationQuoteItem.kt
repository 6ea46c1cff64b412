/*
 * Immutable value holding a quoted message's id, author and preview text.
 */
package com.cyterio.inspectionkit.view_model

data class ChatConversationQuoteItem(
    val messageId: String,
    val authorName: String,
    val preview: String
)

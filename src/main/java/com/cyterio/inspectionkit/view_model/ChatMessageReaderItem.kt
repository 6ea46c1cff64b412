/*
 * Holds display values for one person shown as having read a chat message.
 */
package com.cyterio.inspectionkit.view_model

data class ChatMessageReaderItem(
    val name: String,
    val avatarUrl: String? = null,
    val avatarText: String,
    val readAtText: String
)

/*
 * Pairs a title with the reader items to show under it.
 */
package com.cyterio.inspectionkit.view_model

data class ChatMessageReadersSheet(
    val title: String,
    val readers: List<ChatMessageReaderItem>
)

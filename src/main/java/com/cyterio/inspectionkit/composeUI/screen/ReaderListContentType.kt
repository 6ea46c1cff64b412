/*
 * Turns a content-type function that takes a reader into the index-based form the lazy list
 * expects, reading from a fixed reader list.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatMessageReaderItem

internal class ReaderListContentType(
    private val contentType: (ChatMessageReaderItem) -> Any?,
    private val items: List<ChatMessageReaderItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie within items, or the lookup throws.
        return contentType(items[index])
    }
}

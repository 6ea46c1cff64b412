/*
 * Turns a key function that takes a reader into the index-based key form the lazy list expects.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatMessageReaderItem

internal class ReaderListKey(
    private val key: (ChatMessageReaderItem) -> Any,
    private val items: List<ChatMessageReaderItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The index comes from the lazy list and must be below items.size.
        return key(items[index])
    }
}

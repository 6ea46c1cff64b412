/*
 * Adapts an (index, message) key function to the index-only form a lazy list expects, reading the
 * message from the captured list.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage

internal class IndexedItemKey(
    private val key: (Int, AiChatMessage) -> Any,
    private val items: List<AiChatMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

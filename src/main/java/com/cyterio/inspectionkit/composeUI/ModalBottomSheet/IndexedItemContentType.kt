/*
 * Content-type provider for the message list that returns null at every valid index.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage

internal class IndexedItemContentType(
    private val items: List<AiChatMessage>,
) : (Int) -> Any? {
    // Items carry no content type.
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, as the list access fails.
        items[index]
        return null
    }
}

package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.Lead

private class IndexedItemContentType(
    private val items: List<Lead>
) : (Int) -> Any? {
    // Items have no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        // Returning null gives every item the same content type.
        return null
    }
}

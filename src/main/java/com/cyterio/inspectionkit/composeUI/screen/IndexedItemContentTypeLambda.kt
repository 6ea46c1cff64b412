/*
 * Adapts an item list to an index-based content-type lookup that returns null for every index.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class IndexedItemContentTypeLambda(private val items: List<Any?>) :
    (Int) -> Any? {
    // Items carry no content type.
    override fun invoke(index: Int): String? {
        // An index outside the list still throws IndexOutOfBoundsException here.
        items[index]
        return null
    }
}

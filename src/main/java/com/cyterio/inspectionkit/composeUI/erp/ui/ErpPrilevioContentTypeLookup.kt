package com.cyterio.inspectionkit.composeUI.erp.ui

/**
 * Bridges Compose's `Int -> Any` content-type callback to the item-specific selector.
 */
class ErpPrilevioContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Uses the same indexing as the key lookup, so items must match the rendered list.
        return contentType(items[index])
    }
}

package com.cyterio.inspectionkit.composeUI.erp.ui

/**
 * Bridges Compose's `Int -> Any` key callback to the item-specific key selector.
 */
class ErpPrilevioKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // index must be valid for items, which should be the list handed to items().
        return key(items[index])
    }
}

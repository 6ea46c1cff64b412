/*
 * Turns a two-argument key function into the index-only key form that lazy lists expect.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.SettlementItem

private class IndexedItemKey(
    private val key: (Int, SettlementItem) -> Any,
    private val items: List<SettlementItem>,
) : (Int) -> Any {
    /**
     * Reads the item at that position and passes it with its index to the key function.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}

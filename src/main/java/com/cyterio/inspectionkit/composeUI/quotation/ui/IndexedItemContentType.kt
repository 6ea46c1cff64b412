/*
 * Supplies each lazy-list slot's content type from the item list.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.SettlementItem

internal class IndexedItemContentType(
    private val items: List<SettlementItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This still bounds-checks the index, but every row then reports a null type.
        items[index]
        return null
    }
}

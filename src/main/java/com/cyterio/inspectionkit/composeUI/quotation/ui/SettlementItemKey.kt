/*
 * Builds stable lazy-list keys for items inside a numbered group.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.SettlementItem

private class SettlementItemKey(
    private val index: Int,
) : (Int, SettlementItem) -> Any {
    override fun invoke(
        itemIndex: Int,
        item: SettlementItem,
    ): Any = "item:$index:$itemIndex:${item.id ?: ""}"
}

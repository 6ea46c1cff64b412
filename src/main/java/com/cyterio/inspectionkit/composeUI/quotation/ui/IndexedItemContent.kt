/*
 * Adapts a list of settlement items into a lazy-list item body, drawing the row for the requested
 * position.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.model.SettlementItem

internal class IndexedItemContent(
    private val items: List<SettlementItem>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside the list throws before any row is drawn.
        SettlementItemRow(item = items[index])
    }
}

/*
 * Renders one search result row. The row position picks a result from items, and that result's
 * index picks the catalog entry in SearchRows. CatalogSearchRow then draws the entry with its
 * matches and flags.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchResult

internal class SearchRowItemContent(
    private val items: List<CatalogSearchResult>,
    private val data: SearchRows,
    private val construction: Boolean,
    private val selectedKeys: Set<String>,
    private val readonlyKeys: Set<String>,
    private val onItemClick: (ServiceCatalogItemUi) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val match = items[index]
        // match.index points into data.entries, not into items.
        val item = data.entries[match.index].item
        // isLast uses data.matches; for example, with three matches, index 2 is last.
        CatalogSearchRow(
            item = item,
            matches = match.matches,
            construction = construction,
            isSelected = item.key in selectedKeys,
            isAlert = item.key in readonlyKeys,
            isFirst = index == 0,
            isLast = index == data.matches.lastIndex,
            onClick = ItemClickAction(onItemClick, item)
        )
    }
}

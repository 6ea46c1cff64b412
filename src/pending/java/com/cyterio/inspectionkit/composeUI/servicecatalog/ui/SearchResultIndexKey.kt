/*
 * Keys each search result by its own index field and ignores the row position passed in.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchResult

internal object SearchResultIndexKey : (Int, CatalogSearchResult) -> Any
{
    override fun invoke(index: Int, match: CatalogSearchResult): Any = match.index
}

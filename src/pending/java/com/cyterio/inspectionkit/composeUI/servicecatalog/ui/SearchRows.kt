package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchResult

/**
 * Bundles a query with its entries and matches; equality compares all three fields.
 */
internal data class SearchRows(
    val query: String,
    val entries: List<SearchEntry>,
    val matches: List<CatalogSearchResult>
)

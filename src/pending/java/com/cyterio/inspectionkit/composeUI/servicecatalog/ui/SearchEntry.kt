package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchDocument

/**
 * Pairs each item with its search document so hits resolve back to items.
 */
private data class SearchEntry(
    val item: ServiceCatalogItemUi,
    val document: CatalogSearchDocument,
)

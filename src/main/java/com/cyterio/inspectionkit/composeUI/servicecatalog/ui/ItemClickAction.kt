/*
 * Wraps a click callback and one catalog item as a no-argument function that passes that item.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

internal class ItemClickAction(
    private val onItemClick: (ServiceCatalogItemUi) -> Unit,
    private val item: ServiceCatalogItemUi
): () -> Unit {
    override fun invoke() = onItemClick(item)
}

/*
 * Wraps onRemove and one item into a no-argument callback, so the removal happens only when it is
 * invoked.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

private fun RemoveServiceItemAction(
    onRemove: (ServiceCatalogItemUi) -> Unit,
    item: ServiceCatalogItemUi
): () -> Unit = { onRemove(item) }

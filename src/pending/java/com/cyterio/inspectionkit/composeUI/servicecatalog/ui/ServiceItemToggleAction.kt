/*
 * Binds one item to onToggleChecked, giving a no-argument handler that reports that same item each
 * time it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

private fun ServiceItemToggleAction(
    onToggleChecked: (ServiceCatalogItemUi) -> Unit,
    item: ServiceCatalogItemUi
): () -> Unit = { onToggleChecked(item) }

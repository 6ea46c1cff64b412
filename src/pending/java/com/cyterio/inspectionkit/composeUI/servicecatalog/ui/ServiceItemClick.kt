/*
 * Zero-argument click handler that binds one catalog item to the shared item callback and forwards
 * it when invoked.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

internal class ServiceItemClick(
    private val onItemClick: (ServiceCatalogItemUi) -> Unit,
    private val item: ServiceCatalogItemUi,
) : () -> Unit {
    override fun invoke() = onItemClick(item)
}

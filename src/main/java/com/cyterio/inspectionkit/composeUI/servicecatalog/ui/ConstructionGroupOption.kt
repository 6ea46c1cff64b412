/*
 * Bundles a catalog category and group under a string key used to identify and compare options,
 * with an optional sample item.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogGroupUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

/**
 * Options are matched by key alone; when keys repeat, SubmitAction takes the first in list order.
 */
internal data class ConstructionGroupOption(
    val key: String,
    val category: ServiceCatalogCategoryUi,
    val group: ServiceCatalogGroupUi,
    val sampleItem: ServiceCatalogItemUi?,
)

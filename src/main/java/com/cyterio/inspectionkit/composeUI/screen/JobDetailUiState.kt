/*
 * Immutable screen state with defaults for every field: an empty instance shows the pause action,
 * disables products and shows no confirmation overlay.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.product.ui.ProductManifestUiItem

data class JobDetailUiState(
    val title: String = "",
    val vehicle: ConstructionVehicleUiState = ConstructionVehicleUiState(),
    val products: List<ProductManifestUiItem> = emptyList(),
    val productEnabled: Boolean = false,
    val showPauseAction: Boolean = true,
    val productConfirmation: ProductConfirmationOverlayState? = null
)

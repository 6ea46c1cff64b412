/*
 * Maps a product state snapshot into list UI items with capabilities, then publishes the item
 * count and the list state.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.product.manager.TaskProductState
import com.cyterio.inspectionkit.product.ui.ProductManifestCapability
import com.cyterio.inspectionkit.product.ui.ProductManifestListUiState
import com.cyterio.inspectionkit.product.ui.toProductManifestUiItem

internal fun TaskDetailViewModel.applyProductState(state: TaskProductState) {
    val products = state.persistedItems.map {
        val capabilities = buildSet {
            add(ProductManifestCapability.OPEN_DETAIL)
            // Items still referenced by jobs cannot be removed
            if (it.jobRefs.isEmpty()) add(ProductManifestCapability.REMOVE)
        }
        it.toProductManifestUiItem(capabilities = capabilities)
    }
    _productState.value = products.size
    // Loading shows before the first load, or when a reload has no items to show; a reload over 3
    // items keeps them visible. The previous error message carries over.
    _productManifestListState.value = ProductManifestListUiState(
        products,
        state.operatingKeys,
        !state.loaded || (state.loading && products.isEmpty()),
        _productManifestListState.value.errorMessage
    )
}

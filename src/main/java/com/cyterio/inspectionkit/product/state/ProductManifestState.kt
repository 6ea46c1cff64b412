package com.cyterio.inspectionkit.product.state

import com.cyterio.inspectionkit.product.domain.ProductManifestItem

/**
 * Immutable snapshot of the manifest items for one task.
 */
internal data class ProductManifestState(
    val taskNo: String? = null,
    val items: List<ProductManifestItem> = emptyList(),
)

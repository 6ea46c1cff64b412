package com.cyterio.inspectionkit.product.ui

/** 产品 manifest 列表的 UI 状态。 */
data class ProductManifestListUiState(
    val products: List<ProductManifestUiItem> = emptyList(),
    val deletingKeys: Set<String> = emptySet(),
    val loading: Boolean = false,
    val errorMessage: String? = null
)

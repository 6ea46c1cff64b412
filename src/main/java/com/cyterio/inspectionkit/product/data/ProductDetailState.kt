/*
 * Load states for one product id. Loaded carries the fetched detail, and Failed carries the thrown
 * error.
 */
package com.cyterio.inspectionkit.product.data

import com.cyterio.inspectionkit.product.domain.ProductDetailData

sealed interface ProductDetailState {
    /** 状态机的"未加载"占位。 */
    data object NotLoaded : ProductDetailState
    data object Loading : ProductDetailState
    data class Loaded(val detail: ProductDetailData) : ProductDetailState
    data class Failed(val error: Throwable) : ProductDetailState
}

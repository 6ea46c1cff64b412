/*
 * Contract for loading one product's detail and observing the load state of every requested id.
 * Cached results are kept unless a refresh is forced.
 */
package com.cyterio.inspectionkit.product.data

import com.cyterio.inspectionkit.product.domain.ProductDetailData
import kotlinx.coroutines.flow.StateFlow

interface ProductDetailRepository {
    val states: StateFlow<Map<String, ProductDetailState>>
    suspend fun load(productId: String, forceRefresh: Boolean = false): Result<ProductDetailData>
}

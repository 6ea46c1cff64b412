/*
 * Fetches product details from ApiService and publishes each product's load state in a map exposed
 * as a StateFlow. Every load runs under one Mutex, so loads run one at a time, even for different
 * ids, and each map update builds on the previous one. A Loaded entry is returned from cache
 * unless forceRefresh is set. Otherwise the entry becomes Loading and then either Loaded or
 * Failed.
 */
package com.cyterio.inspectionkit.product.data

import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.product.domain.ProductDetailData
import com.cyterio.inspectionkit.product.domain.toProcedureDefinitions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NetworkProductDetailRepository(
    private val api: ApiService,
) : ProductDetailRepository {
    private val mutex = Mutex()
    private val _states = MutableStateFlow<Map<String, ProductDetailState>>(emptyMap())

    override val states: StateFlow<Map<String, ProductDetailState>> = _states.asStateFlow()

    override suspend fun load(productId: String, forceRefresh: Boolean): Result<ProductDetailData> {
        // The network call happens inside the lock, so a second caller for the same id waits and
        // then finds the Loaded entry.
        mutex.withLock {
            val current = _states.value[productId]
            if (!forceRefresh && current is ProductDetailState.Loaded) {
                return Result.success(current.detail)
            }
            // Adding a pair builds a new map that replaces only this id's entry, which makes the
            // StateFlow emit.
            _states.value = _states.value + (productId to ProductDetailState.Loading)
            // A null response or detail throws here, and runCatching turns that throw, like errors
            // from the API call itself, into a failed Result recorded as Failed.
            return runCatching {
                val response = api.getProductDetail(productId)
                    .response
                    ?: throw IllegalArgumentException("Product detail response is empty for $productId")
                val remoteDetail = response.detail
                    ?: throw IllegalArgumentException("Product detail payload is empty for $productId")
                ProductDetailData(
                    productId = productId,
                    detail = remoteDetail,
                    procedures = remoteDetail.toProcedureDefinitions(),
                )
            }.onSuccess { detail ->
                _states.value = _states.value + (productId to ProductDetailState.Loaded(detail))
            }.onFailure { error ->
                _states.value = _states.value + (productId to ProductDetailState.Failed(error))
            }
        }
    }
}

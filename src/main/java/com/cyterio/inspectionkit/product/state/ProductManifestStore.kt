/*
 * Holds one task's current manifest snapshot in a flow that callers observe read-only; replace
 * swaps in a whole snapshot built from raw manifests, and replaceItem patches rows of whichever
 * snapshot is current.
 */
package com.cyterio.inspectionkit.product.state

import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.product.domain.ProductManifestItem
import com.cyterio.inspectionkit.product.domain.toDomain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class ProductManifestStore {
    private val _state = MutableStateFlow(ProductManifestState())
    val state: StateFlow<ProductManifestState> = _state.asStateFlow()

    fun replace(taskNo: String?, manifests: List<ProductManifest>) {
        // Manifests whose conversion returns null are dropped, so items can be shorter than
        // manifests.
        _state.value = ProductManifestState(
            taskNo = taskNo,
            items = manifests.mapNotNull(ProductManifest::toDomain),
        )
    }

    /** Replaces the rows whose manifestItemId matches [updated] inside the current snapshot. */
    fun replaceItem(updated: ProductManifestItem) {
        // update reruns the lambda if another write lands first, so concurrent changes are not
        // lost.
        _state.update { current ->
            current.copy(items = current.items.map {
                if (it.manifestItemId == updated.manifestItemId) updated else it
            })
        }
    }
}

/*
 * Presents persisted manifest items and pending additions through one shape so visibleItems can
 * list both. Persisted takes its key from the manifest item. Added builds a key with a null
 * manifestItemId, which matches the key add stores, so the key can be passed back to remove.
 */
package com.cyterio.inspectionkit.product.domain

sealed interface InspectionProductDraftItem {
    val identity: InspectionProductIdentity
    val product: ProductCatalogItem
    val quantity: Int

    data class Persisted(val item: ProductManifestItem) : InspectionProductDraftItem {
        override val identity: InspectionProductIdentity = item.identity()
        override val product: ProductCatalogItem = item.product
        override val quantity: Int = item.quantity
    }

    data class Added(val mutation: InspectionProductMutation.Add) : InspectionProductDraftItem {
        override val identity: InspectionProductIdentity = InspectionProductIdentity(
            manifestItemId = null,
            subject = mutation.subject,
            productId = mutation.product.productId,
            contractId = mutation.contractId,
        )
        override val product: ProductCatalogItem = mutation.product
        override val quantity: Int = mutation.quantity
    }
}

/*
 * Pending draft changes: Add carries everything needed for a new item, while Remove only names the
 * persisted identity it hides.
 */
package com.cyterio.inspectionkit.product.domain

sealed interface InspectionProductMutation {
    data class Add(
        val subject: String,
        val product: ProductCatalogItem,
        val contractId: String?,
        val author: ProductMember?,
        val quantity: Int,
    ) : InspectionProductMutation

    data class Remove(val identity: InspectionProductIdentity) : InspectionProductMutation
}

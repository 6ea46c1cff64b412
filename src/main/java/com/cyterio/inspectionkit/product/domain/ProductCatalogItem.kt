/*
 * Holds a catalog product's identity and display fields; only productId and name are required.
 */
package com.cyterio.inspectionkit.product.domain

data class ProductCatalogItem(
    val productId: String,
    val name: String,
    val title: String?,
    val brandName: String?,
    val agentName: String?,
    val coverUrl: String?
)

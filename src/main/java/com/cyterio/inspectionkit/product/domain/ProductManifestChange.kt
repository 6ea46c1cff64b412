/*
 * A manifest change for one subject and product: quantity defaults to 1 and remove to false.
 */
package com.cyterio.inspectionkit.product.domain

data class ProductManifestChange(
    val subject: String,
    val productId: String,
    val contractId: String?,
    val quantity: Int = 1,
    val remove: Boolean = false
)

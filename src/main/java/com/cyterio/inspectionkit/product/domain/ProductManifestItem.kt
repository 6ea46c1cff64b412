/*
 * One manifest entry: a catalog product with its quantity, source contract, origin and members,
 * plus job references and confirmations keyed by Int. Only closer has a default, which is null.
 */
package com.cyterio.inspectionkit.product.domain

data class ProductManifestItem(
    val manifestItemId: String,
    val subject: String?,
    val product: ProductCatalogItem,
    val sourceContractId: String?,
    val quantity: Int,
    val origin: String?,
    val author: ProductMember?,
    val closer: ProductMember? = null,
    val jobRefs: Set<Int>,
    val confirmations: Map<Int, ProductConfirmation>
)

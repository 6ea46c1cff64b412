/*
 * Keys draft mutations, and equality covers all four fields, including the nullable
 * manifestItemId.
 */
package com.cyterio.inspectionkit.product.domain

data class InspectionProductIdentity(
    val manifestItemId: String?,
    val subject: String,
    val productId: String,
    val contractId: String?,
)

/*
 * Identifies a product's author, closer or confirmer by id and name.
 */
package com.cyterio.inspectionkit.product.domain

data class ProductMember(
    val memberId: Int,
    val name: String,
    val type: String? = null,
)

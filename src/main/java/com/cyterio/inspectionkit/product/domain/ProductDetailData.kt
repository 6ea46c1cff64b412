/*
 * Pairs a product id with its model ProductDetail and its procedure definitions.
 */
package com.cyterio.inspectionkit.product.domain

import com.cyterio.inspectionkit.model.ProductDetail

data class ProductDetailData(
    val productId: String,
    val detail: ProductDetail,
    val procedures: List<ProductProcedureDefinition>
)

/*
 * Pairs a manifest item id with an adoption flag, an apply mode and a list of procedures.
 */
package com.cyterio.inspectionkit.product.domain

data class ProductProcedureEffect(
    val manifestItemId: String,
    val adopted: Boolean,
    val mode: ProcedureApplyMode,
    val procedures: List<ProductProcedureDefinition>,
)

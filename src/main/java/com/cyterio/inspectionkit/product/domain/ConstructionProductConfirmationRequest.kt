/*
 * Holds the inputs for submitting one product confirmation: adoption, quantity, procedures with
 * their apply mode, and the closer.
 */
package com.cyterio.inspectionkit.product.domain

data class ConstructionProductConfirmationRequest(
    val manifestItemId: String?,
    val subject: String,
    val productId: String,
    val contractId: String?,
    val adopted: Boolean,
    val quantity: Int,
    val applyMode: ProcedureApplyMode?,
    val proceduresRequired: Boolean,
    val procedures: List<ProductProcedureDefinition>,
    val closer: ProductMember?,
)

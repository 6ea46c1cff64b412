/*
 * Records a job's confirmation of a product, with its quantity, procedure apply mode, procedure
 * list and optional confirmer and time.
 */
package com.cyterio.inspectionkit.product.domain

data class ProductConfirmation(
    val jobId: Int,
    val productId: String,
    val contractId: String?,
    val adopted: Boolean,
    val quantity: Int,
    val applyMode: ProcedureApplyMode,
    val procedures: List<ProductProcedureDefinition>,
    val confirmedBy: ProductMember?,
    val confirmedAt: String?
)

/*
 * An immutable snapshot of one confirmation choice; the data class gives value equality and
 * copy().
 */
package com.cyterio.inspectionkit.product.ui

import com.cyterio.inspectionkit.product.domain.ProcedureApplyMode
import com.cyterio.inspectionkit.product.domain.ProductMember

/**
 * closer may be null.
 */
data class ProductConfirmationSubmit(
    val index: Int,
    val adopted: Boolean,
    val quantity: Int,
    val applyMode: ProcedureApplyMode,
    val closer: ProductMember?
)

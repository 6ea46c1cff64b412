/*
 * Groups one subject's labor, material and combined subtotals at each pricing stage with its item,
 * additional and total discounts.
 */
package com.cyterio.inspectionkit.composeUI.quotation.domain

data class SubjectCalculation(
    val originalLaborSubtotal: Money,
    val discountedLaborSubtotal: Money?,
    val computedLaborSubtotal: Money?,
    val originalMaterialSubtotal: Money,
    val discountedMaterialSubtotal: Money?,
    val computedMaterialSubtotal: Money?,
    val originalSubtotal: Money,
    val discountedSubtotal: Money?,
    val payableSubtotal: Money?,
    val itemDiscount: Money,
    val additionalDiscount: Money,
    val totalDiscount: Money,
)

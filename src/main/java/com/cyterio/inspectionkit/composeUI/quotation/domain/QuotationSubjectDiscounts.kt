/*
 * Per-subject discounts for labor, material and subtotal, each zero by default, with optional
 * remarks.
 */
package com.cyterio.inspectionkit.composeUI.quotation.domain

data class QuotationSubjectDiscounts(
    val labor: Money = Money.zero,
    val material: Money = Money.zero,
    val subtotal: Money = Money.zero,
    val laborRemark: String? = null,
    val materialRemark: String? = null,
    val subtotalRemark: String? = null
)

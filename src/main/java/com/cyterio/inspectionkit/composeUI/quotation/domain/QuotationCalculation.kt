package com.cyterio.inspectionkit.composeUI.quotation.domain

/**
 * The result of QuotationCalculator.calculate: per-subject figures by subject key, the quotation
 * totals and the issues found. Discounted totals and the payable total are null when some price
 * is missing or a discount is out of range.
 */
data class QuotationCalculation(
    val subjects: Map<String, SubjectCalculation>,
    val includedSubjectCount: Int,
    val originalLaborTotal: Money,
    val discountedLaborTotal: Money?,
    val originalMaterialTotal: Money,
    val discountedMaterialTotal: Money?,
    val itemDiscount: Money,
    val additionalDiscount: Money,
    val totalDiscount: Money,
    val payableTotal: Money?,
    val issues: List<QuotationValidationIssue>,
) {
    /** A quotation can be confirmed only when every figure is known and nothing is out of range. */
    val canConfirm: Boolean
        get() = issues.isEmpty() && payableTotal != null
}

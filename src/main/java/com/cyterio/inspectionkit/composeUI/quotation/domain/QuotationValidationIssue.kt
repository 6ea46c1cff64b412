/*
 * Defines a closed set of quotation validation problems, so a `when` over them can be exhaustive;
 * every variant except the singleton carries string keys naming the subject, item, material or
 * target involved.
 */
package com.cyterio.inspectionkit.composeUI.quotation.domain

sealed interface QuotationValidationIssue {
    data object NoIncludedSubject : QuotationValidationIssue
    data class NoIncludedConstruction(val subjectKey: String) : QuotationValidationIssue
    data class DiscountExceedsPrice(val targetKey: String) : QuotationValidationIssue
    data class AdditionalDiscountExceedsSubtotal(val targetKey: String) : QuotationValidationIssue
    data class InvalidQuantity(val materialKey: String) : QuotationValidationIssue
    data class MissingLaborPrice(val subjectKey: String, val itemKey: String) : QuotationValidationIssue
    data class MissingMaterialPrice(val subjectKey: String, val materialKey: String) : QuotationValidationIssue
}

/*
 * Replaces the subject draft's discounts wholesale with those of the UpdateSubjectDiscounts action
 * rather than merging them, and returns the copy.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class UpdateSubjectDiscountsTransform(
    private val action: QuotationAction
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft =
        subject.copy(discounts = (action as QuotationAction.UpdateSubjectDiscounts).discounts)
}

/*
 * Appends the item carried by an AddConstruction action to the end of a subject draft's items in a
 * copy; no check is made for an existing item with the same key, and any other action type makes
 * the cast throw ClassCastException.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class AddConstructionTransform(
    private val action: QuotationAction
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft =
        subject.copy(items = subject.items + (action as QuotationAction.AddConstruction).item)
}

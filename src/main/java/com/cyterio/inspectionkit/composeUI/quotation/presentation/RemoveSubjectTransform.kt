package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft

internal class RemoveSubjectTransform(
    private val action: QuotationAction
) : (QuotationDraft) -> QuotationDraft {
    override fun invoke(it: QuotationDraft): QuotationDraft {
        // Drops every subject with the key. Unlike toggling, it never resets the additional
        // discount.
        return it.copy(
            subjects =
                it.subjects.filterNot { subject -> subject.key == (action as QuotationAction.RemoveSubject).subjectKey }
        )
    }
}

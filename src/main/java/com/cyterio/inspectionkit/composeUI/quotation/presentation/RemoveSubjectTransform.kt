/*
 * Removes every subject whose key equals the RemoveSubject action's key from a copy of the draft.
 * The cast sits inside the filter lambda, so it only runs when at least one subject exists.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft

internal class RemoveSubjectTransform(
    private val action: QuotationAction
) : (QuotationDraft) -> QuotationDraft {
    override fun invoke(draft: QuotationDraft): QuotationDraft {
        return draft.copy(
            subjects =
                draft.subjects.filterNot { subject -> subject.key == (action as QuotationAction.RemoveSubject).subjectKey }
        )
    }
}

/*
 * Replaces the subject draft's issues wholesale with the UpdateSubjectIssues action's issues,
 * leaving every other field of the copy unchanged.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class UpdateSubjectIssuesTransform(
    private val action: QuotationAction
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        return subject.copy(issues = (action as QuotationAction.UpdateSubjectIssues).issues)
    }
}

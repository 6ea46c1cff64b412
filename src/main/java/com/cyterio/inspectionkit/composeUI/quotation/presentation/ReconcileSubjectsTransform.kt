package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class ReconcileSubjectsTransform(
    private val action: QuotationAction
) : (QuotationDraft) -> QuotationDraft {
    override fun invoke(current: QuotationDraft): QuotationDraft {
        // When current subjects share a name, associateBy keeps the last one, so only that
        // subject's state is reused.
        val currentByName = current.subjects.associateBy { it.name }
        // Existing subjects with the same name keep their state and only take over the new issues.
        val subjects = (action as QuotationAction.ReconcileSubjects).subjects.map { subject ->
            currentByName[subject.name]?.copy(issues = subject.issues) ?: subject
        }
        // The action's list sets the order and membership, so current subjects it does not name
        // are dropped.
        return current.copy(subjects = subjects)
    }
}

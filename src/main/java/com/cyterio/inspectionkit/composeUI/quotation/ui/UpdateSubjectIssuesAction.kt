/*
 * Callback that takes an edited issue list. It sends UpdateSubjectIssues with the captured
 * subject's key and that list, then clears the issues-subject key state.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction
import com.cyterio.inspectionkit.model.QuotationIssue

private class UpdateSubjectIssuesAction(
    private val onAction: (QuotationAction) -> Unit,
    private val subject: QuotationSubjectDraft,
    private val issuesSubjectKeyState: MutableState<String?>
) : (List<QuotationIssue>) -> Unit {
    override fun invoke(issues: List<QuotationIssue>) {
        onAction(QuotationAction.UpdateSubjectIssues(subject.key, issues))
        // Reset only after dispatch, so the key stays set until the new list has been handed to
        // onAction.
        issuesSubjectKeyState.value = null
    }
}

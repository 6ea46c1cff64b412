/*
 * Callable object that writes the captured subject's key into the issues-subject key state.
 * ClearIssuesSubjectKeyAction and UpdateSubjectIssuesAction set that same kind of state back to
 * null.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

private class SetIssuesSubjectKeyAction(
    private val actionSubject: QuotationSubjectDraft,
    private val issuesSubjectKeyState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        issuesSubjectKeyState.value = actionSubject.key
    }
}

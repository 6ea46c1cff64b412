/*
 * Callable object that stores the captured subject's key as a DeleteTarget.Subject in the
 * delete-target state. The dialog effect shows a delete confirmation whenever that state is
 * non-null.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

private class DeleteSubjectAction(
    private val actionSubject: QuotationSubjectDraft,
    private val deleteTargetState: MutableState<DeleteTarget?>
) : () -> Unit {
    override fun invoke() {
        deleteTargetState.value = DeleteTarget.Subject(actionSubject.key)
    }
}

/*
 * Callable object that sends MoveSubject with the captured subject's key and an offset of 1, where
 * the up action sends -1. The offset's meaning is left to whoever handles onAction.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

private class MoveSubjectDownAction(
    private val onAction: (QuotationAction) -> Unit,
    private val actionSubject: QuotationSubjectDraft
) : () -> Unit {
    override fun invoke() {
        onAction(QuotationAction.MoveSubject(actionSubject.key, 1))
    }
}

/*
 * Sets the subject draft's name to the string given at construction. That string is used exactly
 * as passed, and no action is read.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class RenameSubjectTransform(
    private val normalized: String
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft = subject.copy(name = normalized)
}

/*
 * Returns the subject's key for any index, so the result depends only on the subject and not on
 * its position.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

private object SubjectKeySelector : (Int, QuotationSubjectDraft) -> Any {
    override fun invoke(index: Int, subject: QuotationSubjectDraft): Any = subject.key
}

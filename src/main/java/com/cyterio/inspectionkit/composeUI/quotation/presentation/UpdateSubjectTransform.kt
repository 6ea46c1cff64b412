/*
 * Lifts a subject transform to a whole-draft transform, so subject-level transforms like the
 * action-based ones can be applied to one subject of a draft.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

/** Applies [transform] to the subject with the given key, leaving the others unchanged. */
internal class UpdateSubjectTransform(
    private val key: String,
    private val transform: (QuotationSubjectDraft) -> QuotationSubjectDraft,
) : (QuotationDraft) -> QuotationDraft {

    override fun invoke(draft: QuotationDraft): QuotationDraft {
        // Every subject with a matching key is transformed, duplicates included; an unknown key
        // returns a copy with the same subjects and never calls transform.
        return draft.copy(
            subjects = draft.subjects.map { subject ->
                if (subject.key == key) transform(subject) else subject
            }
        )
    }
}

/*
 * Moves one subject inside a quotation draft's ordered subject list by the signed offset from a
 * MoveSubject action, clamping the target to the list bounds and returning a reordered copy.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft

internal class MoveSubjectTransform(
    private val action: QuotationAction
) : (QuotationDraft) -> QuotationDraft {
    override fun invoke(draft: QuotationDraft): QuotationDraft {
        val fromIndex =
            draft.subjects.indexOfFirst { subject ->
                subject.key == (action as QuotationAction.MoveSubject).subjectKey
            }
        // For example, with three subjects, index 1 and offset +5 give 6, clamped to 2, and offset
        // -3 gives 0. maxOf keeps the upper bound at 0 for an empty list, where lastIndex is -1.
        val toIndex = (fromIndex + (action as QuotationAction.MoveSubject).offset).coerceIn(0, maxOf(0, draft.subjects.lastIndex))
        // An unknown key (-1) or a move clamped back onto its own position returns the draft
        // unchanged.
        if (fromIndex < 0 || fromIndex == toIndex) return draft
        val subjects = draft.subjects.toMutableList()
        // Removal happens first, so [A,B,C] moving A by +2 becomes [B,C] and then [B,C,A].
        subjects.add(toIndex, subjects.removeAt(fromIndex))
        return draft.copy(subjects = subjects)
    }
}

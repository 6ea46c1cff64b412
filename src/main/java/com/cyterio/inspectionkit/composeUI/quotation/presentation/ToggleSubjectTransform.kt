/*
 * Flips the included flag of every subject whose key equals the ToggleSubject action's key,
 * returning a copy of the quotation draft. The order-wide additional discount survives only while
 * some subject remains included.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class ToggleSubjectTransform(
    private val action: QuotationAction
) : (QuotationDraft) -> QuotationDraft {
    override fun invoke(draft: QuotationDraft): QuotationDraft {
        val subjectKey = (action as QuotationAction.ToggleSubject).subjectKey
        val subjects =
            draft.subjects.map {
                // An unknown key leaves every flag as it was, but the discount check below still
                // runs on the resulting list.
                if (it.key == subjectKey) {
                    it.copy(
                        included =
                            !it.included
                    )
                } else {
                    it
                }
            }
        // The additional discount is reset once no subject is included any more.
        return draft.copy(
            subjects = subjects,
            additionalTotalDiscount = if (subjects
                    .any { it.included }
            ) {
                draft.additionalTotalDiscount
            } else {
                // For example, if one of two subjects is included and it is toggled off, the
                // discount becomes zero. Toggling it back on does not restore the old value. An
                // empty subject list also yields zero.
                Money.zero
            }
        )
    }
}

/*
 * Subject transform that passes the action's item key to toggleConstruction and returns the
 * subject that call produces.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.toggleConstruction

internal class ToggleConstructionTransform(
    private val action: QuotationAction,
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {

    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        // The cast runs on each invocation, not at construction, so a non-ToggleConstruction
        // action throws ClassCastException only when applied.
        return subject.toggleConstruction(
            (action as QuotationAction.ToggleConstruction).itemKey
        )
    }
}

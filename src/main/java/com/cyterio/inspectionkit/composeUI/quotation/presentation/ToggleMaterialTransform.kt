/*
 * Subject transform that passes the action's item key and material key to toggleMaterial and
 * returns the resulting subject.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.toggleMaterial

internal class ToggleMaterialTransform(
    private val action: QuotationAction,
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {

    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        // One cast smart-casts the stable private action, so materialKey needs no second cast; any
        // other action type throws ClassCastException when invoked.
        return subject.toggleMaterial(
            (action as QuotationAction.ToggleMaterial).itemKey,
            action.materialKey
        )
    }
}

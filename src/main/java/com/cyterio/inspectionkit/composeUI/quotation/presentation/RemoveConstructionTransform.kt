/*
 * Drops every item whose key equals the RemoveConstruction action's item key from a copy of the
 * subject draft. An unmatched key leaves the item contents unchanged.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class RemoveConstructionTransform(
    private val action: QuotationAction
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        val itemKey = (action as QuotationAction.RemoveConstruction).itemKey
        return subject.copy(items = subject.items.filterNot { it.key == itemKey })
    }
}

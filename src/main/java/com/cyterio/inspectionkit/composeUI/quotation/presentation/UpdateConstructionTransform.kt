/*
 * Subject transform that maps over the items in order, keeping every item except those matching
 * the action's key.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

/** Replaces the construction item whose key matches the action's item. */
internal class UpdateConstructionTransform(
    private val action: QuotationAction,
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {

    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        // Each item whose key matches is replaced, so duplicate keys are all replaced and a
        // missing key leaves the items unchanged; the cast sits inside the lambda, so an empty
        // item list never throws.
        return subject.copy(
            items = subject.items.map { item ->
                if (item.key == (action as QuotationAction.UpdateConstruction).item.key) {
                    action.item
                } else {
                    item
                }
            }
        )
    }
}

/*
 * Adds the material from an AddMaterial action to every item whose key equals the action's item
 * key, in a copy of the subject draft. Items with other keys pass through untouched, and when no
 * key matches, the returned subject has the same item contents.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class AddMaterialTransform(
    private val action: QuotationAction
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        val material = action as QuotationAction.AddMaterial
        val items =
            subject.items.map { item ->
                if (item.key ==
                    material.itemKey
                ) {
                    // The matching item is flagged edited as well as getting the material appended
                    // to the end of its list.
                    item.copy(edited = true, materials = item.materials + material.material)
                } else {
                    item
                }
            }
        return subject.copy(items = items)
    }
}

/*
 * Removes the material with the RemoveMaterial action's material key from every item whose key
 * equals the action's item key, returning a copy of the subject draft. Other items, and materials
 * with other keys, stay as they were.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class RemoveMaterialTransform(
    private val action: QuotationAction
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        val material = action as QuotationAction.RemoveMaterial
        val items =
            subject.items.map { item ->
                if (item.key !=
                    material.itemKey
                ) {
                    item
                } else {
                    // Only the material list is replaced here; the item's edited flag keeps its
                    // previous value.
                    item.copy(
                        materials = item.materials.filterNot { current ->
                            current.key == material.materialKey
                        }
                    )
                }
            }
        return subject.copy(items = items)
    }
}

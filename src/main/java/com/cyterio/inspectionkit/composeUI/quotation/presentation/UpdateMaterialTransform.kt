/*
 * Replaces, inside every item whose key equals the UpdateMaterial action's item key, the material
 * whose key matches the action's material. The result is a copy of the subject draft. A material
 * key not already present is not added.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class UpdateMaterialTransform(
    private val action: QuotationAction
) : (QuotationSubjectDraft) -> QuotationSubjectDraft {
    override fun invoke(subject: QuotationSubjectDraft): QuotationSubjectDraft {
        val material = action as QuotationAction.UpdateMaterial
        val items =
            subject.items.map { item ->
                if (item.key !=
                    material.itemKey
                ) {
                    item
                } else {
                    // The matching item is marked edited even when none of its materials matched
                    // and its material list ends up with the same contents.
                    item.copy(
                        edited = true,
                        materials =
                            item.materials.map { current ->
                                if (current.key == material.material.key) {
                                    material.material
                                } else {
                                    current
                                }
                            }
                    )
                }
            }
        return subject.copy(items = items)
    }
}

/*
 * Marks a material for deletion by storing the subject's key, the item's key and the material's
 * key together as a DeleteTarget.Material in the shared state.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

private class MaterialDeleteRequest(
    private val subject: QuotationSubjectDraft,
    private val deleteTargetState: MutableState<DeleteTarget?>
) : (String, String) -> Unit {
    override fun invoke(itemKey: String, materialKey: String) {
        deleteTargetState.value = DeleteTarget.Material(subject.key, itemKey, materialKey)
    }
}

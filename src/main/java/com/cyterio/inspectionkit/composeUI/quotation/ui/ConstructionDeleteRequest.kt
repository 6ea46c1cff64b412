/*
 * Marks one construction item of the captured subject for deletion by setting the shared
 * delete-target state. Nothing is removed at this point.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

private class ConstructionDeleteRequest(
    private val subject: QuotationSubjectDraft,
    private val deleteTargetState: MutableState<DeleteTarget?>
) : (String) -> Unit {
    override fun invoke(itemKey: String) {
        deleteTargetState.value = DeleteTarget.Construction(subject.key, itemKey)
    }
}

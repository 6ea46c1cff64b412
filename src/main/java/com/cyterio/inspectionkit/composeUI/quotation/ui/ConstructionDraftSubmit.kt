/*
 * Sends the submitted construction draft as an add or update action for the current editor's
 * subject key, then clears the editor state.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationConstructionDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class ConstructionDraftSubmit(
    private val onAction: (QuotationAction) -> Unit,
    private val current: Editor?,
    private val editor: MutableState<Editor?>
) : (QuotationConstructionDraft) -> Unit {
    override fun invoke(value: QuotationConstructionDraft) {
        // The current editor must be an Editor.Construction: anything else, including null, makes
        // this cast throw before any action is sent.
        onAction(
            if ((current as Editor.Construction).isNew)
                QuotationAction.AddConstruction(current.subjectKey, value)
            else
                QuotationAction.UpdateConstruction(current.subjectKey, value)
        )
        editor.value = null
    }
}

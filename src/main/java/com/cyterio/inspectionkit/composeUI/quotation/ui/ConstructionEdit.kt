/*
 * Opens the editor on an existing construction item. The given item goes into an
 * Editor.Construction with the subject's key and false, where AddConstruction uses true.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationConstructionDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class ConstructionEdit(
    private val subject: QuotationSubjectDraft,
    private val editorState: MutableState<Editor?>
) : (QuotationConstructionDraft) -> Unit {
    override fun invoke(item: QuotationConstructionDraft) {
        editorState.value = Editor.Construction(subject.key, item, false)
    }
}

/*
 * Opens the editor on an existing material. Given the owning item's key and the material, it
 * stores both with the subject's key and false, replacing any earlier editor.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal class MaterialEdit(
    private val subject: QuotationSubjectDraft,
    private val editorState: MutableState<Editor?>
) : (String, QuotationMaterialDraft) -> Unit {
    override fun invoke(itemKey: String, material: QuotationMaterialDraft) {
        editorState.value = Editor.Material(subject.key, itemKey, material, false)
    }
}

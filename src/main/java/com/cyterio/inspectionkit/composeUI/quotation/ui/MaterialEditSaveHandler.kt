/*
 * Saves an edited material. The editor's isNew flag chooses between AddMaterial and
 * UpdateMaterial, and both are keyed by the editor's subject and item keys. Afterwards the shared
 * editor state is nulled to close the editor.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class MaterialEditSaveHandler(
    private val onAction: (QuotationAction) -> Unit,
    private val current: Editor,
    private val editorDelegate: MutableState<Editor?>
) : Function1<QuotationMaterialDraft, Unit> {
    /**
     * The cast requires an Editor.Material; any other Editor type throws ClassCastException before
     * anything is sent or the editor is closed.
     */
    override fun invoke(value: QuotationMaterialDraft) {
        this.onAction(
            if ((current as Editor.Material).isNew) QuotationAction.AddMaterial(
            subjectKey = current.subjectKey,
            itemKey = current.itemKey,
            material = value
        ) else QuotationAction.UpdateMaterial(
            subjectKey = current.subjectKey,
            itemKey = current.itemKey,
            material = value
        )
        )
        editorDelegate.value = null
    }
}

/*
 * Takes a construction item's key and writes an Editor.Material with a blank material for that
 * item and the captured subject into the shared editor state, replacing whatever it held.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import java.util.UUID

internal class AddMaterial(
    private val subject: QuotationSubjectDraft,
    private val editorState: MutableState<Editor?>
) : (String) -> Unit {
    override fun invoke(itemKey: String) {
        // A new, empty material with a fresh random key
        val draft = QuotationMaterialDraft(key = UUID.randomUUID().toString(), name = "")
        // This passes true, whereas MaterialEdit passes false for an existing material.
        editorState.value = Editor.Material(subject.key, itemKey, draft, true)
    }
}

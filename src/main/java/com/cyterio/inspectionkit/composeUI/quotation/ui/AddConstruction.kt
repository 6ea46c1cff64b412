/*
 * Writes an Editor.Construction holding a blank item for the captured subject into the shared
 * editor state. Each call makes a new key and replaces any editor the state already holds.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationConstructionDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import java.util.UUID

internal class AddConstruction(
    private val subject: QuotationSubjectDraft,
    private val editorState: MutableState<Editor?>
) : () -> Unit {
    override fun invoke() {
        // A new, empty construction item with a fresh random key
        val draft = QuotationConstructionDraft(key = UUID.randomUUID().toString(), name = "")
        // This passes true, whereas ConstructionEdit passes false for an item that already exists.
        editorState.value = Editor.Construction(subject.key, draft, true)
    }
}

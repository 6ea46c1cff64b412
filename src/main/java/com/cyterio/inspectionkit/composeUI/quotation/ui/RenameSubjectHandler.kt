/*
 * Renames a subject from text input and then closes the editor.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class RenameSubjectHandler(
    private val onAction: (QuotationAction) -> Unit,
    private val subject: QuotationSubjectDraft,
    private val editorDelegate: MutableState<Editor?>
) : Function1<String?, Unit> {
    override fun invoke(input: String?) {
        // The input is trimmed and kept only if it is not blank. For example, "  Roof  " becomes
        // "Roof", while null, "" or "   " give null and no rename is sent.
        val name = input?.trim()?.takeIf { it.isNotBlank() }
        if (name != null) {
            this.onAction(
                QuotationAction.RenameSubject(
                subjectKey = subject.key,
                name = name
            ))
        }
        // The editor closes even when no rename was sent.
        editorDelegate.value = null
    }
}

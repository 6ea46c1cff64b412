/*
 * Sets the shared editor state to null on invoke, which is the same effect as EditorCloseAction.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

internal class EditorDismissAction(
    private val editorDelegate: MutableState<Editor?>
) : () -> Unit {
    override fun invoke() {
        editorDelegate.value = null
    }
}

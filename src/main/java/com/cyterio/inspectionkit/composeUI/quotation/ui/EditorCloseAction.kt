/*
 * A no-argument callback that closes the current editor by setting the shared editor state to
 * null.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

internal class EditorCloseAction(
    private val editorDelegate: MutableState<Editor?>
) : () -> Unit {
    override fun invoke() {
        editorDelegate.value = null
    }
}

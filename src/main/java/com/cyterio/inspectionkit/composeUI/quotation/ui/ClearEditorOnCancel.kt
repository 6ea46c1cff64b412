/*
 * Callback that sets the shared editor state to null each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

internal class ClearEditorOnCancel(private val editor: MutableState<Editor?>) : () -> Unit {
    override fun invoke() {
        editor.value = null
    }
}

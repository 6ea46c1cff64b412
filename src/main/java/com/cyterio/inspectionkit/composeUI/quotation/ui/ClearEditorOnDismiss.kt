/*
 * Callback that resets the shared editor state to null whenever it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

internal class ClearEditorOnDismiss(private val editor: MutableState<Editor?>) : () -> Unit {
    override fun invoke() {
        editor.value = null
    }
}

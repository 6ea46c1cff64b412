/*
 * Hands the editor text, trimmed of surrounding whitespace, to onSend.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.runtime.MutableState

internal class VoiceEditorSend(
    private val onSend: (String) -> Unit,
    private val valueState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Text that is only whitespace arrives as an empty string.
        onSend(valueState.value.trim())
    }
}

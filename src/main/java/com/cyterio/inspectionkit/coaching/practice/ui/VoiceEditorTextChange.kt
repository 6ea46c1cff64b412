/*
 * Writes each edited text into the given state untrimmed, replacing the previous value.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.runtime.MutableState

internal class VoiceEditorTextChange(
    private val valueState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        valueState.value = text
    }
}

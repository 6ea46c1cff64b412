/*
 * Resets voice-recording UI state when invoked: it clears the pending-message flag, shows the
 * composer again and drops the current recording by setting it to null.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class CancelVoiceRecording(
    private val pendingVoiceMessage: MutableState<Boolean>,
    private val composerVisible: MutableState<Boolean>,
    private val recording: MutableState<ChatVoiceRecordingState?>,
) : () -> Unit {
    override fun invoke() {
        pendingVoiceMessage.value = false
        composerVisible.value = true
        recording.value = null
    }
}

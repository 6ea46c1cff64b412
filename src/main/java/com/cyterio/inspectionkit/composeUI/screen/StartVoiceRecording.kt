/*
 * Begins a recording by storing a new ChatVoiceRecordingState stamped with the wall-clock time in
 * milliseconds, then clears the pending-message flag.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

private class StartVoiceRecording(
    private val recording: MutableState<ChatVoiceRecordingState?>,
    private val pendingVoiceMessage: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        recording.value = ChatVoiceRecordingState(System.currentTimeMillis())
        pendingVoiceMessage.value = false
    }
}

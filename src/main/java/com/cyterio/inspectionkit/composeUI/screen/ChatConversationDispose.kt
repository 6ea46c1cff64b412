/*
 * Cleanup for a DisposableEffect: on disposal it cancels voice capture only if recording holds a
 * state, then always calls onStopTyping.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.voice_input.capture.ChatVoiceCapture

class ChatConversationDispose(
    private val onStopTyping: () -> Unit,
    private val recording: MutableState<ChatVoiceRecordingState?>,
) : DisposableEffectResult {
    override fun dispose() {
        if (recording.value != null) ChatVoiceCapture.cancel()
        onStopTyping()
    }
}

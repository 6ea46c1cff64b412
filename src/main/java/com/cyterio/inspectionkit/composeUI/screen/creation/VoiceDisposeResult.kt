/*
 * Disposal hook for voice input that closes the voice dialog first and then releases VoiceHelper.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.DisposableEffectResult

import com.cyterio.inspectionkit.voice_input.VoiceHelper

@Suppress("ClassName", "LocalVariableName")
class VoiceDisposeResult : DisposableEffectResult {
    override fun dispose() {
        VoiceHelper.stopDialog()
        VoiceHelper.release()
    }
}

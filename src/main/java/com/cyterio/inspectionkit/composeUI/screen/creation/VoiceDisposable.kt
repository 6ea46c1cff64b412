/*
 * Cleanup result for a Compose DisposableEffect. When it is disposed, it stops the VoiceHelper
 * dialog, but only while VoiceHelper reports listening.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.DisposableEffectResult

import com.cyterio.inspectionkit.voice_input.VoiceHelper
import com.cyterio.inspectionkit.voice_input.VoiceState

internal class VoiceDisposable : DisposableEffectResult {
    override fun dispose() {
        if (VoiceHelper.state == VoiceState.Listening) {
            VoiceHelper.stopDialog()
        }
    }
}

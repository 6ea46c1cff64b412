package com.cyterio.inspectionkit.voice_input.composer

import androidx.compose.runtime.DisposableEffectResult
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnVia

/** Stops both watchers and cancels a dictate hold still in progress when the
 *  composer is disposed. */
internal class VoiceTurnDisposer(
    private val stopState: () -> Unit,
    private val stopTexts: () -> Unit,
    private val voice: VoiceTurn,
) : DisposableEffectResult {
    override fun dispose() {
        // Both watchers stop before any cancel, so the state change it causes never reaches a
        // disposed composer's handlers.
        stopState()
        stopTexts()
        (voice.state.value as? VoiceTurnState.Holding)?.let {
            // Only a dictate hold is cancelled; a hold started any other way is not touched here.
            if (it.via == VoiceTurnVia.Dictate) voice.cancel()
        }
    }
}

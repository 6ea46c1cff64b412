/*
 * Ends a voice subscription when its effect is disposed, and stops any dictation still in
 * progress.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.runtime.DisposableEffectResult
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.session.dictating

class VoiceDisposer(
    private val unsubscribe: () -> Unit,
    private val voice: VoiceTurn,
) : DisposableEffectResult {
    override fun dispose() {
        unsubscribe()
        // An idle or finished turn is not cancelled, only one still dictating.
        if (voice.state.value.dictating) voice.cancel()
    }
}

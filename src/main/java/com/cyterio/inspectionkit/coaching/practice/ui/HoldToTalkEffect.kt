package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn

/** Cancels the voice turn if the button leaves composition while it is still held. */
internal fun DisposableEffectScope.cancelHeldVoiceOnDispose(
    holding: BooleanArray,
    voice: VoiceTurn,
): DisposableEffectResult = onDispose {
    // The array is read at dispose time, so the latest hold state counts, not the one at setup.
    if (holding[0]) {
        voice.cancel()
    }
}

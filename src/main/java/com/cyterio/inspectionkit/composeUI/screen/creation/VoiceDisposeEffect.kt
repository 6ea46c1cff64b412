/*
 * Disposable-effect body that registers nothing on setup and returns a new VoiceDisposeResult, so
 * voice input is shut down when the effect is disposed.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

@Suppress("LocalVariableName")
private object VoiceDisposeEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposable: DisposableEffectScope): DisposableEffectResult {
        return VoiceDisposeResult()
    }
}

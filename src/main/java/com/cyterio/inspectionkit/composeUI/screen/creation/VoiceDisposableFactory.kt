/*
 * DisposableEffect body that ignores its scope and returns a new VoiceDisposable, so leaving
 * composition stops a voice dialog that is still listening.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private object VoiceDisposableFactory : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = VoiceDisposable()
}

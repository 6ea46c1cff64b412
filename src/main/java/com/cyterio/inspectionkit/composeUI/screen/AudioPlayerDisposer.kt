/*
 * Returns an onDispose cleanup that releases the held MediaPlayer and resets the player and
 * playing states when the effect leaves composition.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

private fun DisposableEffectScope.AudioPlayerDisposer(
    playerState: MutableState<MediaPlayer?>,
    playingState: MutableState<Boolean>
): DisposableEffectResult = onDispose {
    playerState.value?.release()
    // Cleared after release so later code cannot reach a released player.
    playerState.value = null
    playingState.value = false
}

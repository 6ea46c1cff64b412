/*
 * Animates the recording progress to 1 linearly over maxDurationMs. If recording is still on when
 * the bar reaches the end, it stops the recording itself with the full duration.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

/**
 * 动画进度并检测是否自动停止录制
 */
suspend fun animateRecordingProgress(
    progress: Animatable<Float, AnimationVector1D>,
    maxDurationMs: Int,
    onVideoEnd: (Int) -> Unit,
    isRecording: MutableState<Boolean>
) {
    progress.animateTo(
        targetValue = 1f,
        animationSpec = tween(maxDurationMs, easing = LinearEasing)
    )

    // Checking isRecording keeps onVideoEnd from firing twice if the gesture handler already ended
    // the recording.
    if (isRecording.value && progress.value >= 1f) {
        isRecording.value = false
        onVideoEnd(maxDurationMs)
        progress.snapTo(0f)
    }
}

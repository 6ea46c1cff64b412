/*
 * Turns one press on the capture button into a photo or a video. A tap calls onPhoto. A long press
 * sets isRecording, starts the video and launches the progress animation, and lifting the finger
 * ends it. isRecording is shared with animateRecordingProgress, so whichever side finishes first
 * reports the end.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun AwaitPointerEventScope.handleCaptureGesture(
    onPhoto: () -> Unit,
    onVideoStart: () -> Unit,
    coroutineScope: CoroutineScope,
    onVideoEnd: (Int) -> Unit,
    maxDurationMs: Int,
    progress: Animatable<Float, AnimationVector1D>,
    isRecording: MutableState<Boolean>
) {
    val down = awaitFirstDown()

    val longPress = awaitLongPressOrCancellation(down.id)
    if (longPress == null) {
        // With no long press, a photo is taken only if this pointer was lifted, so a cancelled
        // press does nothing.
        val isPressedStillDown = currentEvent.changes.any { it.id == down.id && it.changedToUpIgnoreConsumed() }
        if (isPressedStillDown) onPhoto()
        return
    }

    // 长按成功，开始录制视频
    isRecording.value = true
    onVideoStart()

    // This is launched separately so the gesture can keep waiting for the finger to lift.
    coroutineScope.launch {
        animateRecordingProgress(progress, maxDurationMs, onVideoEnd, isRecording)
    }

    // 等待手指松开，如果松开则根据录制手势进行处理，如果未松开，则继续录制
    val up = waitForUpOrCancellation()

    if (isRecording.value) {
        isRecording.value = false
        // For example, 10000 ms at progress 0.35 gives 3500.
        val duration = (maxDurationMs * progress.value).toInt()
        onVideoEnd(duration)
        // Resetting cancels the running progress animation.
        coroutineScope.launch { resetCaptureProgress(progress) }
    }
}

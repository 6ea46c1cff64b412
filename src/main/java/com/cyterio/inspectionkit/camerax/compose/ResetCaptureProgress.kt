/*
 * Jumps the progress straight to zero with no animation, stopping any animation running on it.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * 重置捕获进度到零
 */
suspend fun resetCaptureProgress(progress: Animatable<Float, AnimationVector1D>) {
    progress.snapTo(0f)
}

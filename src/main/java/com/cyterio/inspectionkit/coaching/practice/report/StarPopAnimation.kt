/*
 * Scales one star up to full size after a delay that grows with its index, so the stars pop in one
 * after another.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.delay

private const val STAR_POP_STAGGER_MS = 220L // 星星逐颗错开跳入。

private suspend fun starPop(index: Int, pop: Animatable<Float, AnimationVector1D>) {
    // Index 0 starts at once, and index 2 waits 440 ms.
    delay(index * STAR_POP_STAGGER_MS)
    // A damping ratio of 0.4 lets the value overshoot 1 and bounce before it settles.
    pop.animateTo(1f, spring(dampingRatio = 0.4f, stiffness = 400f))
}

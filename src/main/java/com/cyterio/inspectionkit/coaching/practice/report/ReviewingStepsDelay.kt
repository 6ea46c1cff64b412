/*
 * Sets a shared flag to true once a wait has lasted 15 seconds.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 等待超过该时长后切换为长等待状态。
private const val REVIEWING_LONG_AFTER_MS = 15_000L

/**
 * If cancelled during the delay, the flag stays unchanged.
 */
private suspend fun reviewingStepsDelay(longState: MutableState<Boolean>) {
    delay(REVIEWING_LONG_AFTER_MS)
    longState.value = true
}

@file:JvmName("TraineeVoiceKt")

package com.cyterio.inspectionkit.coaching.practice.session

/**
 * How many bars a voice note *renders* as, from how long it lasted: one per 120 ms, at least 12 and
 * at most 36.
 *
 * The bars are chosen by the duration, never by the player's progress, so the same rendering draws
 * the recording and its replay.
 */
fun waveformBars(durationMs: Long): Int =
    (Math.round(durationMs / 120.0).toInt()).coerceIn(12, 36)

@file:JvmName("PracticeCopyKt")

package com.cyterio.inspectionkit.coaching.practice.ui

import kotlin.math.roundToInt

/**
 * Buckets float samples into at most [buckets] bars, each a normalized 0..1 amplitude — the peak
 * within its bucket, divided by the whole run's peak, rounded to two decimals.
 *
 * Dividing by the run's peak puts the tallest bar at 1, so a quiet recording still shows its shape.
 */
internal fun buildAudioWaveform(samples: List<Float>, buckets: Int): List<Float> {
    if (samples.isEmpty()) return emptyList()
    val count = minOf(buckets, samples.size)
    val peaks = (0 until count).map { bucket ->
        val from = samples.size * bucket / count
        // Each bucket covers at least one sample. With 10 samples and 4 buckets, the ranges start
        // at 0, 2, 5 and 7.
        val toExclusive = maxOf(from + 1, samples.size * (bucket + 1) / count)
        var peak = 0f
        for (i in from until toExclusive) if (samples[i] > peak) peak = samples[i]
        peak
    }
    // The floor avoids dividing by zero when no sample is above zero. Peaks start at 0, so
    // negatives count as silence.
    val tallest = maxOf(peaks.maxOrNull() ?: 0f, 0.0001f)
    return peaks.map { (it / tallest * 100).roundToInt() / 100f }
}

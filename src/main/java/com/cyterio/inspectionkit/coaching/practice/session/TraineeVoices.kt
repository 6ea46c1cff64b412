package com.cyterio.inspectionkit.coaching.practice.session

import kotlin.math.log10

/**
 * Turns what the microphone sampled while it was held into the line a note is *drawn* with.
 */
object TraineeVoices {
    /**
     * Length of the live meter line, separate from the 12 to 36 bars a stored note is compressed
     * to.
     */
    const val Bars: Int = 14

    /**
     * One reading per bar, the loudest sample in that bar's slice, scaled so the loudest bar of the
     * note is 1. An empty note is a flat line.
     */
    fun compress(levels: List<Float>, durationMs: Long): List<Float> {
        val buckets = waveformBars(durationMs)
        if (levels.isEmpty()) return List(buckets) { 0f }
        val reading =
            List(buckets) { bar ->
                val from = (levels.size * bar / buckets)
                // Every bar gets at least one sample, so max() never sees an empty slice. With 5
                // samples and 12 bars, bar 0 takes sample 0 and bar 11 takes sample 4.
                val to = maxOf(from + 1, (levels.size * (bar + 1) / buckets)).coerceAtMost(levels.size)
                levels.subList(from, to).max()
            }
        // An all-silent note is returned as is rather than divided by zero.
        val peak = reading.max()
        return if (peak > 0f) reading.map { it / peak } else reading
    }

    // The readings are amplitudes, so they are read in decibels (20·log10) before they are drawn,
    // letting quiet speech still move the meter. The axis runs from 50 dB below full scale up to
    // full scale; anything louder holds the bar at full.
    private const val LOUDEST_DB = 50.0

    /**
     * The bar a single sample makes, 0..1, against a fixed axis.
     */
    fun meterLevel(level: Float): Float {
        if (level <= 0f) return 0f
        val db = 20 * log10(level.toDouble()) // decibels
        // Level 0.01 is -40 dB and draws 0.2. Level 1 draws 1. Anything under -50 dB draws 0.
        return ((db + LOUDEST_DB) / LOUDEST_DB).toFloat().coerceIn(0f, 1f)
    }

    /**
     * Drop the oldest reading, push the newest as a meter level. The resting line is [Silent].
     */
    fun pushMeter(history: List<Float>, level: Float): List<Float> = history.drop(1) + meterLevel(level)

    /** A meter line of [Bars] silent readings. */
    val Silent: List<Float> = List(Bars) { 0f }
}

/*
 * Holds the recording parameters and maps a raw recorder amplitude to a 0..1 level on a 50 dB
 * scale.
 */
@file:JvmName("ChatVoiceCaptureKt")

package com.cyterio.inspectionkit.voice_input.capture

import kotlin.math.log10

internal const val TAG = "ChatVoiceCapture"

internal const val SAMPLE_RATE = 16000

internal const val BIT_RATE = 128000

internal const val LIVE_BAR_COUNT = 32

internal const val METER_INTERVAL_MS = 90L

private const val METER_FLOOR_DB = -50f

const val MIME_AAC = "audio/aac"

/**
 * 3277 gives about -20 dB, so (-20+50)/50 = 0.6. 32767 gives 1, and -50 dB or lower gives 0.
 */
fun normalizeMeter(maxAmplitude: Int): Float {
    if (maxAmplitude <= 0) return 0f
    val norm = maxAmplitude.toDouble() / Short.MAX_VALUE
    if (norm <= 0.0) return 0f
    val dB = (20.0 * log10(norm)).toFloat().coerceIn(METER_FLOOR_DB, 0f)
    return (dB - METER_FLOOR_DB) / -METER_FLOOR_DB
}

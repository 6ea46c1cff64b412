/*
 * Reduces level samples to at most `buckets` peak values, one per evenly split slice, then scales
 * them so the largest becomes 1, rounded to two decimals.
 */
package com.cyterio.inspectionkit.voice_input.functions

import kotlin.math.roundToInt

// 聊天音频波形的默认分桶数
const val CHAT_WAVEFORM_BUCKETS = 40

fun buildChatAudioWaveform(
    samples: List<Float>,
    buckets: Int = CHAT_WAVEFORM_BUCKETS,
): List<Float> {
    if (samples.isEmpty()) return emptyList()
    val n = minOf(buckets, samples.size)
    val out = ArrayList<Float>(n)
    for (b in 0 until n) {
        val start = samples.size * b / n
        val end = maxOf(start + 1, samples.size * (b + 1) / n)
        var peak = 0f
        for (i in start until end) if (samples[i] > peak) peak = samples[i]
        out.add(peak)
    }
    // The 0.0001 floor avoids dividing by zero when every peak stays 0, including when all samples
    // are negative.
    val max = maxOf(out.maxOrNull() ?: 0f, 0.0001f)
    return out.map { (it / max * 100).roundToInt() / 100f }
}

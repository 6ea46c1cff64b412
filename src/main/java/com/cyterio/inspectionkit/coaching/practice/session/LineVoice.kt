package com.cyterio.inspectionkit.coaching.practice.session

/** A line's voice, reduced to what the bubble paints: levels and duration. */
data class LineVoice(val levels: List<Float>, val durationMs: Long)

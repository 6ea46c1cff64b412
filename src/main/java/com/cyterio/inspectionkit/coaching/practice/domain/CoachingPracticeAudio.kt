/*
 * One text item tied to a turn and sequence number; audio, duration and levels may be null.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeAudio(
    val turn: Int,
    val seq: Int,
    val text: String,
    val mime: String,
    val audio: String?,
    val durationMs: Long?,
    val levels: List<Float>?,
)

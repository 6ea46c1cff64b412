/*
 * Describes a voiced line by id, turn, speaker, millisecond duration and float levels.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeLineVoice(
    val id: String,
    val turn: Int,
    val speaker: String,
    val durationMs: Long,
    val levels: List<Float>,
)

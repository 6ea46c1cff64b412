package com.cyterio.inspectionkit.coaching.practice.domain

/**
 * 回放的摘要。[verdict] 可为空。
 */
data class CoachingReplaySummary(
    val replayId: String,
    val momentTurn: Int,
    val ended: Boolean,
    val verdict: String?,
)

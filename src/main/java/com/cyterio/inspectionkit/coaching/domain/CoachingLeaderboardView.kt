package com.cyterio.inspectionkit.coaching.domain

/** Weekly leaderboard: the top entries plus the own entry, if any. */
data class CoachingLeaderboardView(
    val weekStart: String,
    val top: List<CoachingLeaderboardEntry>,
    val own: CoachingLeaderboardEntry?,
)

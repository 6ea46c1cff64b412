package com.cyterio.inspectionkit.coaching.domain

/** One ranked leaderboard row. */
data class CoachingLeaderboardEntry(
    val rank: Int,
    val memberId: Long,
    val name: String,
    val points: Int,
    val stars: Int,
    val practices: Int,
)

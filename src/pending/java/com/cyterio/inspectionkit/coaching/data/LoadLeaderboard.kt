package com.cyterio.inspectionkit.coaching.data

import com.cyterio.inspectionkit.coaching.domain.CoachingLeaderboardView
import com.cyterio.inspectionkit.coaching.domain.CoachingProgressJson

/**
 * Parsed by CoachingProgressJson, not CoachingJson, and returned without a null guard.
 */
internal suspend fun CoachingRepository.leaderboard(): CoachingLeaderboardView =
    CoachingProgressJson.leaderboard(api().getLeaderboard().coaching())

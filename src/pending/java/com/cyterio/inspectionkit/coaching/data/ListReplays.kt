package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplaySummary
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/**
 * Sends an empty JSON object as the body, so attemptId is the only input.
 */
internal suspend fun CoachingRepository.listReplays(attemptId: String): List<CoachingReplaySummary> =
    PracticeJson.replays(ai().listReplays(attemptId, JsonObject()).coaching())

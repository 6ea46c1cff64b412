package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeHint
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/**
 * Sends an empty JSON body, and the parsed hint is returned without a null check.
 */
internal suspend fun CoachingRepository.practiceHint(attemptId: String): CoachingPracticeHint =
    PracticeJson.hint(ai().practiceHint(attemptId, JsonObject()).coaching())

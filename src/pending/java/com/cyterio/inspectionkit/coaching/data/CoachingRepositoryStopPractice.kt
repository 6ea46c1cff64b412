package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeEnd
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/**
 * An empty JSON object is still sent as the body. A null end result throws emptyAnswer().
 */
internal suspend fun CoachingRepository.stopPractice(attemptId: String): CoachingPracticeEnd =
    PracticeJson.end(
        coaching(ai().stopPractice(attemptId, JsonObject())),
    ) ?: throw emptyAnswer()

package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeOpened
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/**
 * The body is {"speak": speak}. If the reply parses to null, emptyAnswer() is thrown instead of
 * returning.
 */
internal suspend fun CoachingRepository.openPractice(attemptId: String, speak: Boolean): CoachingPracticeOpened =
    PracticeJson.opened(
        ai().openPractice(
            attemptId,
            JsonObject().apply { addProperty("speak", speak) },
        ).coaching(),
    ) ?: throw emptyAnswer()

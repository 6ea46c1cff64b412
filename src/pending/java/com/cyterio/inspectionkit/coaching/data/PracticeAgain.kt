package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CoachingJson

/**
 * This goes through api(), not ai() like the practice calls. The body holds requestKey and
 * levelUp, and a null startResult throws emptyAnswer().
 */
internal suspend fun CoachingRepository.practiceAgain(
    attemptId: String,
    requestKey: String,
    levelUp: Boolean,
): CoachingAttemptView = CoachingJson.startResult(
    api().practiceAgain(
        attemptId,
        JsonObject().apply {
            addProperty("requestKey", requestKey)
            addProperty("levelUp", levelUp)
        },
    ).coaching(),
) ?: throw emptyAnswer()

package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CoachingJson

/**
 * requestKey is the only body field. A null startResult is thrown as emptyAnswer() instead of
 * being returned.
 */
internal suspend fun CoachingRepository.replay(
    attemptId: String,
    requestKey: String,
): CoachingAttemptView =
    CoachingJson.startResult(
        coaching(
            api().replayAttempt(
                attemptId,
                JsonObject().apply { addProperty("requestKey", requestKey) },
            ),
        ),
    ) ?: throw emptyAnswer()

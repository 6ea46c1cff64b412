package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplayOpened
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/**
 * If the reply parses to null, emptyAnswer() is thrown.
 */
internal suspend fun CoachingRepository.openReplay(
    attemptId: String,
    turn: Int,
    speak: Boolean,
): CoachingReplayOpened =
    PracticeJson.replayOpened(
        ai().openReplay(
            attemptId,
            JsonObject().apply {
                // Both values go in one body, e.g. {"turn":2,"speak":false}.
                addProperty("turn", turn)
                addProperty("speak", speak)
            },
        ).coaching(),
    ) ?: throw emptyAnswer()

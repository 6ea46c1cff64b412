package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.domain.CoachingProgressJson
import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView

/**
 * weeklyGoal is sent as given, with no range check here. A null streak throws emptyAnswer().
 */
internal suspend fun CoachingRepository.setWeeklyGoal(
    weeklyGoal: Int,
): CoachingStreakView =
    CoachingProgressJson.streak(
        coaching(
            api().setWeeklyGoal(JsonObject().apply { addProperty("weeklyGoal", weeklyGoal) }),
        ),
    ) ?: throw emptyAnswer()

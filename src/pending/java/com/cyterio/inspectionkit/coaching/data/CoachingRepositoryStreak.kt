package com.cyterio.inspectionkit.coaching.data

import com.cyterio.inspectionkit.coaching.domain.CoachingProgressJson
import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView

internal suspend fun CoachingRepository.streak(): CoachingStreakView {
    val json = CoachingProgressJson
    val service = api()
    // coaching() throws first on a failed response; a null parse result then throws emptyAnswer().
    return json.streak(service.getProgressStreak().coaching())
        ?: throw emptyAnswer()
}

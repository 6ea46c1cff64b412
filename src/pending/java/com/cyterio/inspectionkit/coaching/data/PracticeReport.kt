package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeReportView
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/**
 * Sends an empty JSON body. A null report throws emptyAnswer() rather than returning null.
 */
internal suspend fun CoachingRepository.practiceReport(attemptId: String): CoachingPracticeReportView =
    PracticeJson.report(ai().practiceReport(attemptId, JsonObject()).coaching())
        ?: throw emptyAnswer()

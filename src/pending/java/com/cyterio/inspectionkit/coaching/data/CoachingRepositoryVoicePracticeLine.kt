package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

internal suspend fun CoachingRepository.voicePracticeLine(attemptId: String, turn: Int): List<CoachingPracticeAudio> {
    val json = PracticeJson
    val service = ai()
    // The request body is always an empty JSON object; only attemptId and turn vary.
    val jsonObject = JsonObject()
    val response = service.voicePracticeLine(attemptId, turn, jsonObject)
    return json.audios(response.coaching())
}

package com.cyterio.inspectionkit.coaching.data

import com.cyterio.inspectionkit.coaching.domain.CoachingJson
import com.cyterio.inspectionkit.coaching.domain.CoachingSuggestion

internal suspend fun CoachingRepository.suggestions(): List<CoachingSuggestion> {
    val json = CoachingJson
    val service = api()
    val response = service.getSuggestions()
    // A failed response throws from coaching() before any parsing happens.
    return json.suggestions(response.coaching())
}

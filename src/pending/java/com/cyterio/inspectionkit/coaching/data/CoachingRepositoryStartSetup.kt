package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CoachingJson
import com.cyterio.inspectionkit.coaching.domain.CustomerGender

/**
 * A null startResult throws emptyAnswer() instead of being returned.
 */
internal suspend fun CoachingRepository.startSetup(
    setupId: String,
    settledKey: String,
    customerGender: CustomerGender?,
): CoachingAttemptView =
    CoachingJson.startResult(
        coaching(
            ai().startSetup(
                setupId,
                JsonObject().apply {
                    addProperty("settledKey", settledKey)
                    // A null gender leaves the key out entirely rather than sending JSON null. Its
                    // wire value is what gets sent.
                    customerGender?.let { addProperty("customerGender", it.wire) }
                },
            ),
        ),
    ) ?: throw emptyAnswer()

package com.cyterio.inspectionkit.coaching.data

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.coaching.domain.CoachingApiException
import com.cyterio.inspectionkit.network.Base
import retrofit2.HttpException

// Returns the payload of a successful response, otherwise throws with the most specific message available.
internal fun Base<JsonElement>.coaching(): JsonElement {
    // A null success flag counts as failure, not only false.
    if (success() != true) {
        throw CoachingApiException(
            code = code,
            subCode = subCode,
            status = 0,
            message = message ?: subCode ?: code ?: "coaching request failed"
        )
    }
    return response
}

internal fun HttpException.toCoachingError(): CoachingApiException {
    val raw = runCatching { response()?.errorBody()?.string() }.getOrNull()
    // An unreadable or non-JSON error body leaves json null, so code, subCode and message fall
    // back to null.
    val json = runCatching { JsonParser.parseString(raw.orEmpty()).asJsonObject }.getOrNull()
    return CoachingApiException(
        code = json.coachingErrorField("code"),
        subCode = json.coachingErrorField("subCode"),
        status = code(),
        message = (json.coachingErrorField("message") ?: message())!!
    )
}

private fun JsonObject?.coachingErrorField(key: String): String? {
    // Objects, arrays and JSON null give null here instead of throwing from asString.
    return this?.get(key)?.takeIf { it.isJsonPrimitive }?.asString
}

private fun debugLog(text: String) {
    runCatching {
        // Split so each log entry stays under logcat's size limit, e.g. 7000 characters become
        // three entries.
        text.chunked(3000).forEach { Log.d("CoachingApi", it) }
    }
}

package com.cyterio.inspectionkit.coaching.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseResult
import com.cyterio.inspectionkit.coaching.domain.CoachingJson
import com.cyterio.inspectionkit.coaching.domain.toJson

/**
 * The request is nested under a "request" key rather than sent as the whole body. The browse
 * result is returned without a null check.
 */
internal suspend fun CoachingRepository.searchCases(
    request: CoachingCaseBrowseRequest,
): CoachingCaseBrowseResult =
    CoachingJson.browseResult(
        coaching(
            api().searchCases(
                JsonObject().apply { add("request", request.toJson()) },
            ),
        ),
    )

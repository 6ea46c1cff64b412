package com.cyterio.inspectionkit.coaching.data

import com.cyterio.inspectionkit.coaching.domain.CoachingJson
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue

/**
 * Unlike the open calls, there is no emptyAnswer() guard here: the parse result is returned as is.
 */
internal suspend fun CoachingRepository.catalogue(): CoachingLibraryCatalogue =
    CoachingJson.catalogue(api().getCatalogue().coaching())

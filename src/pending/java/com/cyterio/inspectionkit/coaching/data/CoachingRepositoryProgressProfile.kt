package com.cyterio.inspectionkit.coaching.data

import com.cyterio.inspectionkit.coaching.domain.CoachingProfileView
import com.cyterio.inspectionkit.coaching.domain.CoachingProgressJson

/**
 * The profile parse result is returned directly, with no emptyAnswer() on this path.
 */
internal suspend fun CoachingRepository.progressProfile(): CoachingProfileView =
    CoachingProgressJson.profile(coaching(api().getProgressProfile()))

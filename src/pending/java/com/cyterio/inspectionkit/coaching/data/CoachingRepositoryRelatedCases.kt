package com.cyterio.inspectionkit.coaching.data

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.domain.CoachingJson

/**
 * The parsed card list is returned directly, with no emptyAnswer() check.
 */
internal suspend fun CoachingRepository.relatedCases(
    caseId: String,
): List<CoachingCaseCard> =
    CoachingJson.relatedCases(coaching(api().getRelatedCases(caseId)))

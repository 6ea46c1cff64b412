/*
 * Bundles the coaching library's category, collection, criterion-area and tag lists.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingLibraryCatalogue(
    val categories: List<CoachingCategory>,
    val collections: List<CoachingCollection>,
    val criterionAreas: List<CoachingCriterionArea>,
    val tags: List<CoachingNamedItem>,
)

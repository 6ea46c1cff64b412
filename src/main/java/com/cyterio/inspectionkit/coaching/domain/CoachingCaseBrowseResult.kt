/*
 * Holds a list of case cards together with a separate total count.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingCaseBrowseResult(val cases: List<CoachingCaseCard>, val total: Int)

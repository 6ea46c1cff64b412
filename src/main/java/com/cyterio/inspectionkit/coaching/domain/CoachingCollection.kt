/*
 * Summarises a case collection; description may be null and caseCount is stored, not computed.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingCollection(
    val slug: String,
    val name: String,
    val description: String?,
    val caseCount: Int,
)

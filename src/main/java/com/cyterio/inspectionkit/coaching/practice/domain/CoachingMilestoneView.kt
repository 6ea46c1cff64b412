package com.cyterio.inspectionkit.coaching.practice.domain

/** 里程碑。 */
data class CoachingMilestoneView(
    val id: String,
    val kind: String,
    val subject: String?,
    val attemptId: String,
    val earnedAt: String,
)

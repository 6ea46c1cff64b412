package com.cyterio.inspectionkit.coaching.domain

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingMilestoneView

/** 按方向得分 + 各案例最好星级 + 里程碑。 */
data class CoachingProfileView(
    val areas: List<CoachingProfileArea>,
    val cases: List<CoachingProfileCase>,
    val milestones: List<CoachingMilestoneView>,
)

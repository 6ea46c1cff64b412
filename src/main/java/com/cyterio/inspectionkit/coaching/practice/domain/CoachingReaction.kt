package com.cyterio.inspectionkit.coaching.practice.domain

/**
 * 逐轮的「教练」反馈。
 * [kind] 承载 [CoachingReactionKind] 的取值；[area] 为改进域 code，可为空。
 */
data class CoachingReaction(
    val turn: Int,
    val kind: String,
    val text: String,
    val area: String?,
)

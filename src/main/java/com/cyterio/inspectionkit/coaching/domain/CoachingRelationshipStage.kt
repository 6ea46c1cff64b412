/*
 * Holds the relationship stage values as string constants, so every caller shares one spelling per
 * stage.
 */
package com.cyterio.inspectionkit.coaching.domain

/**
 * 角色关系阶段的字符串取值，集中为常量，避免散落的 magic string。
 */
object CoachingRelationshipStage {
    const val Active = "active"
    const val Returning = "returning"
    const val FirstTime = "first_time"
    const val AtRisk = "at_risk"
    const val Inactive = "inactive"
    const val Prospective = "prospective"
}

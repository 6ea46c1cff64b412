/*
 * Holds the kind strings that parseCoachingSetupCard matches to pick which card subtype to build.
 */
package com.cyterio.inspectionkit.coaching.domain

/** 设置卡片类型的字符串取值，对应 [CoachingSetupCard] 的各子类。 */
object CoachingSetupCardKind {
    const val Summary = "summary"
    const val Difficulty = "difficulty"
    const val Story = "story"
    const val DrillOffer = "drill_offer"
}

/*
 * Turns milestone records into display text and picks which catalogue badges still show as locked.
 * Earned milestones get their titles by kind from milestoneTitle, while lockedMilestones checks
 * the fixed catalogue against the earned kinds; casesByLevel separately groups case variants by
 * caseId.
 */
package com.cyterio.inspectionkit.coaching.domain

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingMilestoneView

/** 每周练习目标的取值范围。 */
const val CoachingWeeklyGoalMax = 7
const val CoachingWeeklyGoalMin = 1

/** 进阶徽章展示文案：按 kind 生成固定文案，需要场景/能力名的 kind 拼入 subject（为空时按空串）；未知 kind 直接用 subject。 */
fun milestoneTitle(milestone: CoachingMilestoneView): String {
    // A null subject becomes an empty string, so subject-based titles such as the area ones still
    // render, just with nothing between the brackets.
    val subject = milestone.subject ?: ""
    return when (milestone.kind) {
        "first_practice" -> "完成第一次练习"
        "critical_error_avoided" -> "连续三次没再犯：$subject"
        "case_improved" -> "「$subject」从 ★ 练到 ★★★"
        "first_three_stars" -> "第一次拿到 ★★★"
        "first_three_stars_advanced" -> "在「高阶」拿到 ★★★"
        "first_three_stars_expert" -> "在「专家」拿到 ★★★"
        "area_60" -> "「$subject」达到 60"
        "area_80" -> "「$subject」达到 80"
        "five_in_a_week" -> "一周练满 5 次"
        else -> subject
    }
}

/** 固定的候选徽章目录（未获得时以锁定态展示）。 */
private val LockedMilestones: List<LockedMilestone> = listOf(
    LockedMilestone("first_practice", "完成第一次练习"),
    LockedMilestone("first_three_stars", "第一次拿到 ★★★"),
    LockedMilestone("first_three_stars_advanced", "在「高阶」拿到 ★★★"),
    LockedMilestone("first_three_stars_expert", "在「专家」拿到 ★★★"),
    LockedMilestone("area_80", "任意一项能力达到 80"),
    LockedMilestone("five_in_a_week", "一周练满 5 次"),
    LockedMilestone("case_improved", "把同一个场景从 ★ 练到 ★★★"),
)

/** 完整的候选徽章目录。 */
fun getLockedMilestones(): List<LockedMilestone> = LockedMilestones

/**
 * 从候选目录中去掉 `earned` 里已获得的徽章 kind，按目录顺序最多取 3 个。
 */
fun lockedMilestones(earned: List<CoachingMilestoneView>): List<LockedMilestone> {
    // Only kinds are compared, so duplicate or unmatched earned kinds are harmless; for example,
    // earning first_practice and area_60 leaves area_60 unmatched and yields the three
    // first_three_stars entries.
    val got = earned.mapTo(HashSet()) { it.kind }
    return LockedMilestones.filter { it.kind !in got }.take(3)
}

/** 同一 [CoachingProfileCase.caseId] 的变体归为一组（保持首次出现的顺序），组内按 difficulty 升序排列。 */
fun casesByLevel(cases: List<CoachingProfileCase>): List<List<CoachingProfileCase>> =
    cases.groupBy { it.caseId }.values.map { it.sortedBy { c -> c.difficulty } }

package com.cyterio.inspectionkit.coaching.domain

/**
 * The values shown by the streak chip.
 *
 * - [streak] — consecutive practice days.
 * - [practicedToday] — whether any practice landed today.
 * - [weekPractices] — practices this week.
 * - [weeklyGoal] — the weekly practice goal.
 */
data class CoachingStreakView(
    val streak: Int,
    val practicedToday: Boolean,
    val weekPractices: Int,
    val weeklyGoal: Int,
)

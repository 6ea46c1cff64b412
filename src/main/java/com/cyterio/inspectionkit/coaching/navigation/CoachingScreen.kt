package com.cyterio.inspectionkit.coaching.navigation

/**
 * A single destination in the coaching flow.
 */
sealed interface CoachingScreen {
    /** A case detail. [push] → push on top of the current screen (else replace). */
    data class Case(val caseId: String, val push: Boolean = false) : CoachingScreen

    /** 案例库 browse/filter. [collection]/[tag] open pre-filtered. */
    data class Catalog(
        val collection: String? = null,
        val tag: String? = null,
        val tagName: String? = null,
        /** Push another Catalog on top vs replace. */
        val push: Boolean = false,
    ) : CoachingScreen

    /** One 专题集 — its recommended cases. */
    data class Collection(val slug: String) : CoachingScreen

    /** 专题集 picker. */
    object Collections : CoachingScreen

    /** 练习历史. */
    object History : CoachingScreen

    /** Coaching home. */
    object Home : CoachingScreen

    /** 高分排行 — top scores. */
    object Leaderboard : CoachingScreen

    /** Practice screen for an attempt, optionally focused on [momentTurn]. */
    data class Practice(
        val attemptId: String,
        val momentTurn: Int? = null,
        val mode: CoachingNavMode = CoachingNavMode.Navigate,
    ) : CoachingScreen

    /** Related cases for a case. */
    data class Related(val caseId: String) : CoachingScreen

    /** Per-attempt review 报告. */
    data class Report(
        val attemptId: String,
        val mode: CoachingNavMode = CoachingNavMode.Navigate,
    ) : CoachingScreen

    /** Per-attempt transcript. */
    data class Transcript(val attemptId: String) : CoachingScreen
}

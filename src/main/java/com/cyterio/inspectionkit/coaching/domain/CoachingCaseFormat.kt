package com.cyterio.inspectionkit.coaching.domain

/** The two ways a case is used. */
object CoachingCaseFormat {
    /**
     * These are plain strings, so a typo compiles and matches nothing.
     */
    const val Full = "full"
    const val Drill = "drill"

    // Declared order: FULL first, DRILL second.
    val all: List<String> = listOf(Full, Drill)
}

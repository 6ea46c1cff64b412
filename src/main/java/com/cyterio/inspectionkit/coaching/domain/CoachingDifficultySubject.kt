package com.cyterio.inspectionkit.coaching.domain

/** Kinds of subject a difficulty level applies to. */
object CoachingDifficultySubject {
    /**
     * Lowercase codes that mirror the case and story level-hint maps.
     */
    const val Case = "case"
    const val Story = "story"
}

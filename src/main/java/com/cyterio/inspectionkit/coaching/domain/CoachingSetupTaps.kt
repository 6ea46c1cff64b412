package com.cyterio.inspectionkit.coaching.domain

/**
 * The tap labels offered on coaching setup cards.
 */
object CoachingSetupTaps {

    /** Accept tap: practice the offered item. */
    const val Accept = "就练这个"

    /**
     * getValue throws NoSuchElementException when the key is missing, so a label never comes back
     * null.
     */
    val drill: String
        get() = CoachingCopy.formatNames.getValue("drill")

    val full: String
        get() = CoachingCopy.formatNames.getValue("full")

    /** Every tap label: accept, the two formats, then one per difficulty level. */
    val all: List<String>
        get() = listOf(Accept, drill, full) + CoachingDifficulty.all.map { level(it) }

    fun level(level: Int): String = CoachingCopy.levelNames.getValue(level)
}

/*
 * Integer codes 1 through 4, easiest first, and all lists them in that ascending order.
 */
package com.cyterio.inspectionkit.coaching.domain

/** Difficulty levels 1..4. */
object CoachingDifficulty {
    const val Foundation = 1
    const val Intermediate = 2
    const val Advanced = 3
    const val Expert = 4

    val all = listOf(Foundation, Intermediate, Advanced, Expert)
}

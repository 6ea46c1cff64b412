/*
 * Groups three integer turn counts, expected, max and used, with no checks between them.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeTurns(
    val expected: Int,
    val max: Int,
    val used: Int,
)

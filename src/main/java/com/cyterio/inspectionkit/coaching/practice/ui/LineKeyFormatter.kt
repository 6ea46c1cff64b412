/*
 * Builds lazy-list keys from turn, speaker and index. The index keeps the keys distinct when two
 * lines share a turn and speaker.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine

internal object LineKeyFormatter : (Int, CoachingPracticeLine) -> String {
    override fun invoke(index: Int, line: CoachingPracticeLine): String = "${line.turn}-${line.speaker}-$index"
}

/*
 * Closed set of session phases; only Ended carries data, the end result that closed the session.
 */
package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeEnd

sealed interface PracticePhase {
    data object Listening : PracticePhase
    data object Replying : PracticePhase
    data class Ended(val end: CoachingPracticeEnd) : PracticePhase
}

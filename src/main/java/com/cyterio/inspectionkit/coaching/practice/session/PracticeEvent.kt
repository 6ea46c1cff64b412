/*
 * Defines the closed set of events a practice session emits, so a `when` over them must handle all
 * six variants. LineSent, CustomerDone and Evidence carry the turn they belong to.
 */
package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingLiveAreaChange
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingObservedCriterion
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReaction

sealed interface PracticeEvent {
    data class Audio(val clip: CoachingPracticeAudio) : PracticeEvent
    data class LineSent(val turn: Int) : PracticeEvent
    data class CustomerDone(val turn: Int) : PracticeEvent
    data class Reaction(val reaction: CoachingReaction) : PracticeEvent
    /**
     * Groups one turn's area changes and observed criteria. criticalError is nullable, so a turn's
     * evidence may carry no critical error.
     */
    data class Evidence(
        val turn: Int,
        val areas: List<CoachingLiveAreaChange>,
        val observed: List<CoachingObservedCriterion>,
        val criticalError: String?,
    ) : PracticeEvent
    data class Verdict(val verdict: String) : PracticeEvent
}

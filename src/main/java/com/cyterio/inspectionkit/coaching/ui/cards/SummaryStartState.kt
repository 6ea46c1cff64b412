/*
 * What the start card renders: whether a request is running, the returned attempt view, the
 * failure kind, and the picked gender.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CustomerGender

internal data class SummaryStartState(
    val starting: Boolean = false,
    val started: CoachingAttemptView? = null,
    val problem: SummaryStartProblem? = null,
    val gender: CustomerGender? = null,
)

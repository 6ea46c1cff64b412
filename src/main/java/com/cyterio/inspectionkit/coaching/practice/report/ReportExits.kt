/*
 * Groups five callbacks: going back, retrying a moment by number, practising an attempt, opening a
 * case or a transcript.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard

internal class ReportExits(
    val back: () -> Unit,
    val retryMoment: (Int) -> Unit,
    val practise: (CoachingAttemptView) -> Unit,
    val openCase: (CoachingCaseCard) -> Unit,
    val openTranscript: () -> Unit,
)

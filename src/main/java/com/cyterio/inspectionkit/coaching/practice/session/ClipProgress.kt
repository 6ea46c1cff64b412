package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio

/** Fractional progress of the clip playing right now. */
data class ClipProgress(val clip: CoachingPracticeAudio, val fraction: Float)

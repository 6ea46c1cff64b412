package com.cyterio.inspectionkit.coaching.practice.domain

/** Values for the transcript speaker field. */
object CoachingPracticeSpeaker {
    /**
     * Speaker values are plain strings compared exactly, so case and spelling matter.
     */
    const val Customer = "customer"
    const val Trainee = "trainee"
}

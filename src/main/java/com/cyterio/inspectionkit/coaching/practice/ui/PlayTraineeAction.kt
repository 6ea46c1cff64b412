/*
 * Turns one trainee line and its voice into a no-argument callback that plays them through the
 * controller.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice

/**
 * Captures the line and its voice when created.
 */
internal class PlayTraineeAction(
    private val controller: PracticeSceneController,
    private val line: CoachingPracticeLine,
    private val voice: TraineeVoice,
) : () -> Unit {
    /**
     * Each instance only ever plays the line and voice it was built with.
     */
    override fun invoke() = controller.playTrainee(line, voice)
}

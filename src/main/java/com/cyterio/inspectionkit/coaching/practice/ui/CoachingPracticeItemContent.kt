/*
 * Draws one row of the practice conversation list. Each index is cast to a line and drawn as a
 * trainee bubble or a customer bubble. The play actions on the bubbles are bound to the shared
 * scene controller. Every item must be a CoachingPracticeLine, or the cast throws.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import com.cyterio.inspectionkit.coaching.practice.session.LineReveal
import com.cyterio.inspectionkit.coaching.practice.session.LineVoice
import com.cyterio.inspectionkit.coaching.practice.session.PracticeScene
import com.cyterio.inspectionkit.coaching.practice.session.ScenePlayback
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice

internal class CoachingPracticeItemContent(
    private val items: List<Any?>,
    private val traineeVoices: Map<CoachingPracticeLine, TraineeVoice>,
    private val traineePlaying: CoachingPracticeLine?,
    private val scene: PracticeScene,
    private val playingTurn: Int?,
    private val reveal: LineReveal?,
    private val voices: Map<Int, LineVoice>,
    private val playback: ScenePlayback,
    private val canPlay: (Int) -> Boolean,
    private val controller: PracticeSceneController,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val line = items[index] as CoachingPracticeLine
        // Only the exact speaker string "trainee" draws a trainee bubble. Any other speaker,
        // including an unknown one, draws a customer bubble.
        if (line.speaker == "trainee") {
            val voice = traineeVoices[line]
            // Playing compares by identity, so only that line instance is marked. onPlay is null
            // when the line has no voice or the voice has no audio, so the bubble offers no play
            // action.
            TraineeBubble(
                text = line.text,
                voice = voice,
                playing = traineePlaying === line,
                onPlay = voice.takeIf { it?.audio != null }?.let { PlayTraineeAction(controller, line, it) },
            )
        } else {
            // The text goes through heardOf with the current reveal. Playing and revealing are
            // matched by turn number, and play is offered only where canPlay accepts the turn.
            CustomerBubble(
                name = scene.customer.name,
                text = heardOf(reveal, line.text, line.turn),
                turn = line.turn,
                playing = playingTurn == line.turn,
                revealing = reveal?.turn == line.turn,
                voice = voices[line.turn],
                playback = playback.position.state,
                onPlay = if (canPlay(line.turn)) PlayCustomerAction(controller) else null,
            )
        }
    }
}

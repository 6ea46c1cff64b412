package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeVoiceAudio
import kotlinx.coroutines.CoroutineScope

/**
 * Listening back to what this attempt has spoken.
 *
 * The coach's lines play through [LineReplay]; the trainee's stored voice notes through
 * [TraineeReplay]. Only one of the two plays at a time: starting either one stops the other.
 */
class TranscriptPlayback(
    scope: CoroutineScope,
    attemptId: String,
    voiceLine: suspend (String, Int) -> List<CoachingPracticeAudio>,
    private val storedVoice: suspend (String) -> CoachingPracticeVoiceAudio?,
    backend: ClipBackend,
    player: VoicePlayer
) {
    /** Per line-turn, only once EVERY clip of that line has voice. */
    val voices = Behavior(mapOf<Int, LineVoice>())

    /**
     * Where replay is, inside the transcript: the playing line and how far into it, in milliseconds
     * across all of that line's clips. Null while nothing is playing.
     */
    val position: Behavior<LinePosition?> = Behavior(null)

    /**
     * Turn to clips, filled only for fully voiced lines and read back by the replay through
     * clipsForTurn.
     */
    private val heard = HashMap<Int, List<CoachingPracticeAudio>>()

    /** Replays the coach's lines; fully voiced lines are remembered in [heard] and drawn in [voices]. */
    private val replay = LineReplay(
        scope,
        attemptId,
        known = heard::get,
        onVoiced = { clips ->
            // Kept only once every clip of the line has audio.
            if (clips.isNotEmpty() && clips.none { it.audio == null }) {
                // Keyed by the first clip's turn.
                val turn = clips.first().turn
                heard[turn] = clips
                lineVoiceOf(clips)?.let { voices.value = voices.value + (turn to it) }
            }
        },
        voice = voiceLine,
        backend = backend
    )

    /** The trainee's notes; starting one stops the coach's replay. */
    private val trainee = TraineeReplay<String>(scope, player) { replay.stop() }

    /** Where inside its own clip each turn's voice is, folded into the transcript's time by adding the
     * lengths of the line's earlier clips. */
    private val unsubscribeTicks =
        replay.progress.subscribe { (turn, fraction) ->
            val duration = turn.durationMs ?: return@subscribe
            // Skipped at zero length, where the fraction gives no position.
            if (duration == 0L) return@subscribe
            // Clips of 3000 and 2000 ms, halfway through the second: 1000 + 3000 = 4000 ms.
            var ms = fraction * duration
            // The loop variable shadows the field. The range is read from the field.
            for (heard in heard[turn.turn].orEmpty()) {
                if (heard.seq < turn.seq) ms += heard.durationMs ?: 0L
            }
            position.value = LinePosition(turn.turn, ms.toLong())
        }

    /** Clears the position once nothing is playing. */
    private val unsubscribeStopped =
        replay.playing.subscribe { turn ->
            if (turn == null) position.value = null
        }

    val playing get() = replay.playing
    val traineePlaying get() = trainee.playing

    fun play(turn: Int) {
        // The trainee's note stops first, so only one thing plays.
        trainee.stop()
        replay.play(turn)
    }

    fun playTrainee(voiceId: String) {
        trainee.toggle(voiceId) {
            // Null when no stored voice is found for the id.
            storedVoice(voiceId)?.let { ReplayAudio(it.mime, it.audio) }
        }
    }

    fun stop() {
        trainee.stop()
        replay.stop()
    }

    fun close() {
        unsubscribeTicks()
        unsubscribeStopped()
        trainee.close()
        replay.close()
    }
}

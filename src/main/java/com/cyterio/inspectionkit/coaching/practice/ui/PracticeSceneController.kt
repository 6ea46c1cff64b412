package com.cyterio.inspectionkit.coaching.practice.ui

import android.content.Context
import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.practice.data.CoachingPracticeStream
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.coaching.practice.session.ClipPlayer
import com.cyterio.inspectionkit.coaching.practice.session.CoachingEdge
import com.cyterio.inspectionkit.coaching.practice.session.LineReplay
import com.cyterio.inspectionkit.coaching.practice.session.PracticeEvent
import com.cyterio.inspectionkit.coaching.practice.session.PracticePhase
import com.cyterio.inspectionkit.coaching.practice.session.PracticeScene
import com.cyterio.inspectionkit.coaching.practice.session.PracticeSession
import com.cyterio.inspectionkit.coaching.practice.session.PracticeTarget
import com.cyterio.inspectionkit.coaching.practice.session.ReplayAudio
import com.cyterio.inspectionkit.coaching.practice.session.ScenePlayback
import com.cyterio.inspectionkit.coaching.practice.session.SilenceHint
import com.cyterio.inspectionkit.coaching.practice.session.TraineeReplay
import com.cyterio.inspectionkit.coaching.practice.session.TraineeSend
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.coaching.practice.session.voiceHintHold
import com.cyterio.inspectionkit.coaching.practice.voice.AudioRecordMicSource
import com.cyterio.inspectionkit.coaching.practice.voice.CaptureErrorCode
import com.cyterio.inspectionkit.coaching.practice.voice.CaptureMessage
import com.cyterio.inspectionkit.coaching.practice.voice.MediaPlayerClipBackend
import com.cyterio.inspectionkit.coaching.practice.voice.OkHttpSpeechSocketFactory
import com.cyterio.inspectionkit.coaching.practice.voice.PracticeSpeechCapture
import com.cyterio.inspectionkit.coaching.practice.voice.SpeechCaptureHandle
import com.cyterio.inspectionkit.coaching.practice.voice.SpeechStart
import com.cyterio.inspectionkit.coaching.practice.voice.practiceHaptics
import com.cyterio.inspectionkit.coaching.practice.voice.practiceSocketUrl
import com.cyterio.inspectionkit.coaching.practice.voice.practiceSpeechToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wires one practice scene together: a [PracticeSession], scene playback,
 * silence hints, trainee send and replay, and hold-to-talk speech capture.
 * [PracticeTarget] resolves the session's emit to the matching
 * [CoachingPracticeStream] call.
 */
internal class PracticeSceneController(
    val scene: PracticeScene,
    context: Context,
    private val scope: CoroutineScope,
    val speak: Behavior<Boolean>,
    repository: CoachingRepository,
    stream: CoachingPracticeStream = CoachingPracticeStream(),
) {
    /**
     * The speak lambda reads the behavior on each call, so later toggles of speak reach the
     * session without rebuilding it.
     */
    val session = PracticeSession(
        scene = scene,
        scope = scope,
        speak = { speak.value },
        turns = { target, request ->
            when (target) {
                is PracticeTarget.Practice -> stream.practiceTurn(target.attemptId, request)
                is PracticeTarget.Replay -> stream.replayTurn(target.replayId, request)
            }
        },
        stopPractice = repository::stopPractice,
    )

    /**
     * One backend serves scene clips, reversed turns and trainee replays, so pauseAll and
     * resumeAll in pause and resume cover every audio source.
     */
    private val backend = MediaPlayerClipBackend(context.applicationContext, scope)
    /**
     * Reversed turns get a null attempt id when the scene target is a replay rather than a
     * practice.
     */
    val playback = ScenePlayback(
        scene = scene,
        session = session,
        speak = speak,
        player = ClipPlayer(scope, speak, backend),
        replayOf = { known, onVoiced ->
            LineReplay(
                scope, (scene.target as? PracticeTarget.Practice)?.attemptId, known, onVoiced,
                repository::voicePracticeLine, backend,
            )
        },
    )

    val edge = CoachingEdge(
        session = session,
        initial = scene.areas,
        scope = scope,
        feel = practiceHaptics(context.applicationContext),
    )

    /** Exam scenes and replays never fetch live hints. */
    val hints = SilenceHint(
        session = session,
        speaking = playback.speaking,
        attemptId = if (scene.exam) null else {
            (scene.target as? PracticeTarget.Practice)?.attemptId
        },
        fixedHint = scene.fixedHint,
        scope = scope,
        fetch = { repository.practiceHint(it).hint },
    )

    /** Replay only: the verdict taken from the session's events. */
    val verdict = Behavior<String?>(null)

    /** Whether the last stop attempt failed. */
    val stopFailed = Behavior(false)

    /** Sends trainee lines into the session. */
    val trainee = TraineeSend(session, takeAfterHint = { hints.takeAfterHint() })

    /** Replays a trainee line's own recording. */
    val replay = TraineeReplay<CoachingPracticeLine>(
        scope = scope,
        player = backend,
        onStart = { playback.hush() },
    )

    /**
     * No socket URL means no speech capture at all. The emit lambda reads voice, which is declared
     * below, so it must not be invoked before construction finishes.
     */
    private val speech = practiceSocketUrl()?.let { url ->
        PracticeSpeechCapture(
            socketUrl = url,
            scope = scope,
            sockets = OkHttpSpeechSocketFactory(scope),
            mic = AudioRecordMicSource(context.applicationContext, scope),
            token = ::practiceSpeechToken,
            onMessage = { voice.receive(it) },
        )
    }

    /** Without a speech socket, starting a capture reports a connection error. */
    private val capture: SpeechCaptureHandle =
        speech ?: object : SpeechCaptureHandle {
            // Like the emit lambda above, this reads voice when it runs, so it is only valid after
            // construction.
            override fun start(start: SpeechStart) =
                voice.receive(CaptureMessage.Error(CaptureErrorCode.Connection))
            override fun stop() = Unit
            override fun cancel() = Unit
        }

    /** The hold-to-talk voice turn. */
    val voice: VoiceTurn = VoiceTurn(
        capture = { capture },
        attemptId = scene.target.attemptId,
        onLine = trainee::send,
        onPress = ::quiet,
        scope = scope,
    )

    /** Presses and settles the silence hint as the voice turn state changes. */
    private val unsubscribeHintHold =
        voiceHintHold(voice.state, press = hints::press, settle = hints::settle)

    /**
     * A verdict is recorded only for replay targets; verdict stays null for practice scenes.
     */
    private val unsubscribeEvents = session.events.subscribe { event ->
        if (event is PracticeEvent.Verdict && scene.target is PracticeTarget.Replay) {
            verdict.value = event.verdict
        }
    }

    /** Releases the mic as soon as the session ends. */
    private val unsubscribeEnded = session.phase.subscribe { phase ->
        if (phase is PracticePhase.Ended) {
            // The voice turn is cancelled before the capture is released, so the turn stops before
            // its mic and socket go away.
            voice.cancel()
            speech?.release()
        }
    }

    /** Current hold-gesture zone, starting at [HoldZone.Send]. */
    val holdZone = Behavior<HoldZone>(HoldZone.Send)

    /** Silences scene playback and any trainee replay. */
    private fun quiet() {
        playback.hush()
        replay.stop()
    }

    /** Re-sends the failed line, if there is one. */
    fun resend() {
        // With no failed line this does nothing.
        val line = session.failedLine.value ?: return
        trainee.resend(line)
    }

    /** Sends a line, cancelling any voice turn first. */
    fun sendTyped(line: String, heard: TraineeVoice? = null) {
        // Any active voice turn is dropped first, so only the typed line is sent.
        voice.cancel()
        trainee.send(line, heard)
    }

    fun cancelVoice() = voice.cancel()

    /** Plays customer scene line [turn], stopping any trainee replay. */
    fun playCustomer(turn: Int) {
        // Stopping the trainee replay first keeps two recordings from playing at once.
        replay.stop()
        playback.play(turn)
    }

    /** Plays (or stops) a trainee line's own recording. */
    fun playTrainee(line: CoachingPracticeLine, heard: TraineeVoice) {
        replay.toggle(line) {
            // A line with no recorded audio yields no replay audio, and the bytes are played as
            // WAV.
            heard.audio?.let { ReplayAudio(mime = "audio/wav", audio = it) }
        }
    }

    /** Stops the session; a failed stop sets [stopFailed]. */
    fun confirmStop() {
        // A false result from stop sets stopFailed; a later successful stop clears it again.
        scope.launch { stopFailed.value = !session.stop() }
    }

    /** Cancels a held voice turn, then pauses all audio. */
    fun pause() {
        // Only a holding turn is cancelled; other voice states are left as they are.
        if (voice.state.value is VoiceTurnState.Holding) cancelVoice()
        backend.pauseAll()
    }

    fun resume() = backend.resumeAll()

    /**
     * Subscriptions are dropped first, so no listener fires into parts already closed. The session
     * closes last because the other parts were built on it.
     */
    fun close() {
        unsubscribeEvents()
        unsubscribeHintHold()
        unsubscribeEnded()
        trainee.close()
        replay.close()
        voice.close()
        speech?.release()
        hints.close()
        edge.close()
        playback.close()
        session.close()
    }
}

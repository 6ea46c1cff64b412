package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.voice.CaptureErrorCode
import com.cyterio.inspectionkit.coaching.practice.voice.CaptureMessage
import com.cyterio.inspectionkit.coaching.practice.voice.SpeechCaptureHandle
import com.cyterio.inspectionkit.coaching.practice.voice.SpeechStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The trainee's half of a voice move — capture, hold, release, timeout,
 * failure. Both the button and the composer's dictation read the same [state],
 * and a press only starts from idle, so a dictation never opens while the
 * button is recording.
 *
 * Synchronous but for the 8-second final timeout, which runs on the supplied
 * scope; the clock is injected as [now].
 */
class VoiceTurn(
    private val capture: () -> SpeechCaptureHandle?,
    private val startOf: (VoiceTurnVia) -> SpeechStart,
    private val onLine: (String, TraineeVoice) -> Unit,
    private val onPress: () -> Unit,
    private val scope: CoroutineScope,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    /** Starts every capture under the given attempt, whatever the gesture. */
    constructor(
        capture: () -> SpeechCaptureHandle?,
        attemptId: String,
        onLine: (String, TraineeVoice) -> Unit,
        onPress: () -> Unit,
        scope: CoroutineScope,
        now: () -> Long = { System.currentTimeMillis() },
    ) : this(capture, { SpeechStart(attemptId = attemptId) }, onLine, onPress, scope, now)

    val state = Behavior<VoiceTurnState>(VoiceTurnState.Idle)

    /** The input level reported while holding; 0 outside a hold. */
    val level = Behavior(0f)
    val notice = Behavior<VoiceNotice?>(null)

    /** Insert-mode recognitions, delivered to the composer instead of the line. */
    val texts = Signal<VoiceTurnText>()

    private var heardLevels = mutableListOf<Float>()
    private var heardDurationMs = 0L
    private var startedAt = 0L
    private var heardAudio: String? = null
    private var timer: Job? = null

    private fun clearTimer() {
        timer?.cancel()
        timer = null
    }

    fun press(via: VoiceTurnVia = VoiceTurnVia.Hold) {
        // While holding or recognizing a line is at stake and only cancel can
        // move on. The reset below is reached only when actually starting, so
        // a press that is ignored does not clear a notice that is still useful.
        if (state.value != VoiceTurnState.Idle) return
        onPress()
        notice.value = null
        heardLevels = mutableListOf()
        startedAt = now()
        heardDurationMs = 0L
        heardAudio = null
        state.value = VoiceTurnState.Holding("", via)
        // The turn enters Holding even when no capture handle is available.
        capture()?.start(startOf(via))
    }

    fun release(outcome: VoiceTurnOutcome = VoiceTurnOutcome.Send) {
        val holding = state.value as? VoiceTurnState.Holding ?: return
        state.value = VoiceTurnState.Recognizing(holding.caption, outcome)
        // Duration runs from press to release, e.g. pressed at 1000 and released at 4200 gives
        // 3200 ms.
        heardDurationMs = now() - startedAt
        level.value = 0f
        capture()?.stop()
        clearTimer()
        // If neither a Final nor an Error arrives within 8 seconds of release, the capture is
        // cancelled and the turn fails back to Idle.
        timer = scope.launch {
            delay(FinalTimeoutMs)
            // A Final, Error or cancel may already have left Recognizing; this check keeps the
            // late timer from overwriting that outcome.
            if (state.value !is VoiceTurnState.Recognizing) return@launch
            capture()?.cancel()
            state.value = VoiceTurnState.Idle
            notice.value = VoiceNotice.Failed
        }
    }

    fun cancel() {
        // Cancel leaves notice as it is, so an earlier notice stays shown.
        if (state.value == VoiceTurnState.Idle) return
        clearTimer()
        capture()?.cancel()
        level.value = 0f
        state.value = VoiceTurnState.Idle
    }

    fun receive(message: CaptureMessage) {
        when (message) {
            is CaptureMessage.Partial -> when (val s = state.value) {
                is VoiceTurnState.Holding -> state.value = s.copy(caption = message.text)
                is VoiceTurnState.Recognizing -> state.value = s.copy(caption = message.text)
                VoiceTurnState.Idle -> Unit
            }

            is CaptureMessage.Level -> {
                // Levels are gathered only while holding, and press() starts a fresh list, so
                // compress() sees one turn's samples.
                if (state.value is VoiceTurnState.Holding) {
                    level.value = message.value
                    heardLevels.add(message.value)
                }
            }

            is CaptureMessage.Clip -> {
                // The clip is kept only between release and Final, so one arriving while holding
                // or after Idle is dropped.
                if (state.value is VoiceTurnState.Recognizing) heardAudio = message.audio
            }

            is CaptureMessage.Final -> {
                // cancel() stamped Idle, yet the service's own report is still in
                // flight. Delivering it would send what the trainee just
                // discarded.
                val from = state.value
                if (from is VoiceTurnState.Idle) return
                // Snapshotted from where the phrase *ended*, before the outcome
                // is lost.
                val outcome = when (from) {
                    is VoiceTurnState.Recognizing -> from.outcome
                    is VoiceTurnState.Holding ->
                        if (from.via == VoiceTurnVia.Dictate) VoiceTurnOutcome.Insert else VoiceTurnOutcome.Send
                    else -> return
                }
                // A Final can arrive while still Holding, when the service ends the phrase first;
                // release() then returns early, so duration and level are settled here instead.
                if (from is VoiceTurnState.Holding) {
                    heardDurationMs = now() - startedAt
                    level.value = 0f
                }
                clearTimer()
                state.value = VoiceTurnState.Idle
                val text = message.text.trim()
                // Whitespace-only text counts as unheard; neither onLine nor texts sees it.
                if (text.isEmpty()) {
                    notice.value = VoiceNotice.Unheard
                } else {
                    val voice = TraineeVoice(
                        TraineeVoices.compress(heardLevels, heardDurationMs),
                        heardDurationMs,
                        heardAudio,
                        message.voiceToken,
                    )
                    // Only Send becomes a line; Edit and Insert both go to texts for a composer.
                    if (outcome == VoiceTurnOutcome.Send) {
                        onLine(text, voice)
                    } else {
                        texts.emit(VoiceTurnText(outcome, text, voice))
                    }
                }
            }

            is CaptureMessage.Error -> {
                // An Error ends the turn from any state, even Idle, but does not cancel the
                // capture handle.
                clearTimer()
                level.value = 0f
                state.value = VoiceTurnState.Idle
                notice.value = when (message.code) {
                    CaptureErrorCode.Microphone -> VoiceNotice.Microphone
                    // Both credit errors show the same notice.
                    CaptureErrorCode.Credits,
                    CaptureErrorCode.TrialExhausted,
                    -> VoiceNotice.Credits

                    CaptureErrorCode.Busy -> VoiceNotice.Busy
                    CaptureErrorCode.TooLong -> VoiceNotice.TooLong
                    CaptureErrorCode.FeatureNotEnabled -> VoiceNotice.NotEnabled
                    else -> VoiceNotice.Failed
                }
            }

            // The socket opening and a server-side cancel change nothing here.
            CaptureMessage.Started, CaptureMessage.Cancelled -> Unit
        }
    }

    // Only the timer is stopped; state and notice keep their last values.
    fun close() = clearTimer()

    companion object {
        /** Long enough for a phrase to end after the hold does. */
        const val FinalTimeoutMs = 8_000L
    }
}

/** True while the composer's microphone is holding. */
val VoiceTurnState.dictating: Boolean
    get() = this is VoiceTurnState.Holding && via == VoiceTurnVia.Dictate

/** True while the phrase in hand is headed for the composer's draft. */
val VoiceTurnState.inserting: Boolean
    get() = dictating || this is VoiceTurnState.Recognizing && outcome == VoiceTurnOutcome.Insert

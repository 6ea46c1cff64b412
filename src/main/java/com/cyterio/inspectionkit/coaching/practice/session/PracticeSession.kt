package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeEnd
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeTurnRequest
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeTurnEvent
import com.cyterio.inspectionkit.coaching.ui.coachingLog

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/**
 * One rehearsal's conversation state.
 *
 * The transcript, the customer text streaming in, the phase, the mood, the remaining lines and
 * the last failed line are behaviors on this object; one-off happenings go through [events].
 */
class PracticeSession(
    val scene: PracticeScene,
    /** Scope the turn collection is launched in; [close] cancels only the running turn. */
    private val scope: CoroutineScope,
    /** Read once per turn and passed along in the request. */
    private val speak: () -> Boolean,
    private val turns: (PracticeTarget, CoachingPracticeTurnRequest) -> Flow<PracticeTurnEvent>,
    private val stopPractice: suspend (String) -> CoachingPracticeEnd,
) {
    private var connection: Job? = null
    val lines = Behavior(scene.transcript)
    /** Customer text streamed so far for the reply in progress. */
    val streaming = Behavior("")
    /**
     * A scene that already ended starts Ended, so [send] returns null from the start.
     */
    val phase = Behavior<PracticePhase>(
        scene.end?.let { PracticePhase.Ended(it) } ?: PracticePhase.Listening,
    )
    val mood = Behavior(scene.mood)
    /**
     * Remaining customer replies, e.g. 10 max with 3 used gives 7.
     */
    val linesLeft = Behavior(scene.maxLines - scene.usedLines)
    /** Text of the trainee line taken back when a turn failed before the customer answered;
     *  cleared by the next send that starts. */
    val failedLine = Behavior<String?>(null)

    val events = Signal<PracticeEvent>()

    /**
     * The pending trainee line received the engine's turn number: `old to new`. The numbered
     * copy no longer equals the old line, so this pair is what ties the two rows together.
     */
    val renumbered = Signal<Pair<CoachingPracticeLine, CoachingPracticeLine>>()

    /** Returns the line taken, or null where the turn could not start at all: blank, or the phase
     *  not [PracticePhase.Listening]. */
    fun send(raw: String, afterHint: Boolean, voiceToken: String? = null): CoachingPracticeLine? {
        val text = raw.trim()
        // Whitespace-only input trims to empty and is refused like blank input.
        if (text.isEmpty() || phase.value != PracticePhase.Listening) return null
        failedLine.value = null
        // Set before the turn is launched, so a second send returns null until Done or Error
        // restores the phase.
        phase.value = PracticePhase.Replying
        streaming.value = ""
        // The trainee line carries turn 0 until the engine's Turn event numbers it; the
        // [PracticePhase.Replying] gate keeps it to one such pending line at a time.
        var pending = CoachingPracticeLine(0, "trainee", text)
        // The caller gets the turn-0 line; after numbering, [renumbered] pairs it with its
        // replacement.
        val sent = pending
        lines.value += pending
        // `settled` stops handling once Done or Error arrived; `answered` records that the
        // customer's line came in.
        var settled = false
        var answered = false
        var ending: CoachingPracticeEnd? = null

        val request = CoachingPracticeTurnRequest(text, afterHint, speak(), voiceToken)
        val stream = turns(scene.target, request)
        connection = scope.launch {
            stream
                .transformWhile {
                    emit(it)
                    // Done and Error are the last events of a turn.
                    it !is PracticeTurnEvent.Done && it !is PracticeTurnEvent.Error
                }
                .collect {
                    // Events that arrive after Done or Error change nothing.
                    if (settled) return@collect
                    when (it) {
                        is PracticeTurnEvent.Turn -> {
                            val taken = pending
                            val admitted = pending.copy(turn = it.turn)
                            // Swapped by identity: an equal line elsewhere must stay untouched.
                            lines.value = lines.value.map { line ->
                                if (line === taken) admitted else line
                            }
                            pending = admitted
                            renumbered.emit(taken to admitted)
                            events.emit(PracticeEvent.LineSent(it.turn))
                        }
                        is PracticeTurnEvent.CustomerText ->
                            streaming.value = streaming.value + it.text
                        is PracticeTurnEvent.CustomerAudio ->
                            events.emit(PracticeEvent.Audio(it.clip))
                        is PracticeTurnEvent.CustomerDone -> {
                            answered = true
                            lines.value += CoachingPracticeLine(it.turn, "customer", it.say)
                            streaming.value = ""
                            // Floors at zero: with 1 left this gives 0, and a further reply still
                            // leaves 0.
                            linesLeft.value = (linesLeft.value - 1).coerceAtLeast(0)
                            events.emit(PracticeEvent.CustomerDone(it.turn))
                        }
                        is PracticeTurnEvent.Mood -> mood.value = it.mood
                        is PracticeTurnEvent.Evidence ->
                            events.emit(PracticeEvent.Evidence(it.turn, it.areas, it.observed, it.criticalError))
                        is PracticeTurnEvent.Reaction -> events.emit(PracticeEvent.Reaction(it.reaction))
                        is PracticeTurnEvent.Verdict -> events.emit(PracticeEvent.Verdict(it.verdict))
                        is PracticeTurnEvent.Ended -> ending = it.end
                        is PracticeTurnEvent.Done -> {
                            settled = true
                            connection = null
                            // An Ended event only records the end; the phase moves to Ended here,
                            // once the turn is over, and otherwise back to Listening.
                            phase.value = ending?.let(PracticePhase::Ended) ?: PracticePhase.Listening
                        }
                        is PracticeTurnEvent.Error -> {
                            settled = true
                            coachingLog("coaching practice turn failed", RuntimeException("${it.code}: ${it.message}"))
                            connection = null
                            streaming.value = ""
                            // An unanswered line is taken back off the transcript and kept in
                            // [failedLine].
                            if (!answered) {
                                // `pending` is the numbered copy once a Turn event arrived, so
                                // this removes whichever row is on the transcript now; identity
                                // keeps an equal earlier line in place.
                                lines.value = lines.value.filter { line -> line !== pending }
                                failedLine.value = text
                            }
                            phase.value = ending?.let(PracticePhase::Ended) ?: PracticePhase.Listening
                        }
                    }
                }
        }

        return sent
    }

    /**
     * Ends the practice attempt on the engine. The running turn is cancelled before the request
     * goes out. Returns true when there is nothing to stop or the engine confirmed the end, and
     * false when the request failed, in which case the session goes back to listening.
     */
    suspend fun stop(): Boolean {
        // Other targets return true without touching the running turn or the phase.
        val practice = scene.target as? PracticeTarget.Practice ?: return true
        // A cancelled turn never reaches its Done or Error branch, so its trainee line stays on
        // the transcript and is not moved to [failedLine].
        connection?.cancel()
        connection = null
        return try {
            phase.value = PracticePhase.Ended(stopPractice(practice.attemptId))
            true
        } catch (cause: CancellationException) {
            // The caller's cancellation is not a failed stop.
            throw cause
        } catch (cause: Exception) {
            coachingLog("coaching practice stop failed", cause)
            // Clears customer text the cancelled turn may have left half-streamed.
            streaming.value = ""
            phase.value = PracticePhase.Listening
            false
        }
    }

    /** Cancels the running turn, if any. */
    fun close() {
        connection?.cancel()
        connection = null
    }
}

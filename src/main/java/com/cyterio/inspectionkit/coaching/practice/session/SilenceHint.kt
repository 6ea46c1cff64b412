package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.ui.coachingLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Drives the trainee's silence hint: coached practice shows a hint only
 * when the trainee is hung — a manual "help me say this" ask always, an
 * automatic one after a stretch of producing no speech.
 *
 * State is a hint text (null = nothing showing). The hint fetch fires
 * after [PrefetchMs] of silence, ahead of the display timer ([ShowMs]), so
 * the text is ready the moment it appears. Neither timer starts while a
 * recording hold is in progress or while [speaking] is set — the hint
 * answers silence, not talk.
 */
internal class SilenceHint(
    private val session: PracticeSession,
    private val speaking: Behavior<Boolean>,
    private val attemptId: String?,
    fixedHint: String?,
    private val scope: CoroutineScope,
    private val fetch: suspend (attemptId: String) -> String?,
) {
    /** The text the hint bubble shows; null = nothing showing. Seeded with
     *  [fixedHint]. */
    val hint: Behavior<String?> = Behavior(fixedHint)

    private val timers = mutableListOf<Job>()

    /** A hint has been shown for the current turn — the detail sheet's
     *  "need help after hint?" follow-up keys off this. */
    private var shown = fixedHint != null

    /** The press-in/release hold is in progress — timers wait it out. */
    private var holding = false

    /** Bumped whenever the session enters [PracticePhase.Replying]. A fetch
     *  is cached per turn, and a result fetched for an older turn must never
     *  be shown in a newer one. */
    private var turn = 0

    /** (turn, deferred result) of the single hint fetch for [turn]. Both
     *  nudge timers share it — one round trip per turn — and a failure
     *  clears it so the next request fetches again. */
    private var fetched: Pair<Int, Deferred<String?>>? = null

    /**
     * Fires on every change of phase or speaking, so a speaking flip alone also re-arms or clears
     * the timers.
     */
    private val unsubscribe = combine(session.phase, speaking) { turnPhase, isSpeaking ->
        if (turnPhase == PracticePhase.Replying) {
            // Any emission while the phase is Replying advances the turn, which orphans the cached
            // fetch and any show() awaiting it.
            turn++
            shown = false
            hint.value = null
        }
        // Re-arming restarts both windows from zero; when not quiet it only clears them.
        arm()
    }

    private fun clearTimers() {
        timers.forEach { it.cancel() }
        timers.clear()
    }

    private fun fetchHint(): Deferred<String?>? {
        val attemptId = attemptId ?: return null
        // Captured so the cache entry and the failure cleanup refer to the turn the fetch began
        // in, even if the turn advances meanwhile.
        val turn = turn
        // Prefetch and show land here for the same turn and share one request.
        fetched?.let { if (it.first == turn) return it.second }
        val deferred = scope.async {
            try {
                fetch(attemptId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed hint must not break the drill — show nothing.
                coachingLog("coaching practice hint failed", e)
                // Clears only this turn's entry; a newer turn's fetch must stay cached.
                fetched?.let { if (it.first == turn) fetched = null }
                null
            }
        }
        fetched = turn to deferred
        return deferred
    }

    /** The trainee asked for help ("Help me say this") — show immediately. */
    fun ask() {
        // Bypasses quiet(), but show() still needs Listening.
        scope.launch { show() }
    }

    // Awaits the shared fetch for this turn; a prefetched text appears at
    // once. Dropped if the turn moved on or the session stopped listening.
    private suspend fun show() {
        // Read before the await, so a turn change during the fetch drops the text.
        val requestTurn = turn
        val text = fetchHint()?.await()
        if (text.isNullOrEmpty() || requestTurn != turn) return
        if (session.phase.value != PracticePhase.Listening) return
        shown = true
        hint.value = text
    }

    private fun quiet(): Boolean =
        session.phase.value == PracticePhase.Listening && !speaking.value && !holding

    /** (Re)arming both nudge timers: fetch at [PrefetchMs], show at [ShowMs]
     *  of the trainee producing no speech. Only while [quiet]. */
    private fun arm() {
        // Clearing first keeps at most two timers alive, whatever the number of calls.
        clearTimers()
        if (attemptId != null && quiet()) {
            // Result unused here; it only warms the cache. With silence from t=0 the fetch starts
            // at 3s and the hint shows at 8s, giving the request 5s.
            timers += scope.launch { delay(PrefetchMs); fetchHint() }
            timers += scope.launch { delay(ShowMs); show() }
        }
    }

    /** Speech-in-flight evidence. The nudge answers silence, not talk in
     *  progress, so this pushes both timers out by a full window. */
    fun activity() = arm()

    /** Trainee started holding the record button — no nudge mid-utterance. */
    fun press() {
        holding = true
        // No re-arm; only settle() restarts the timers.
        clearTimers()
    }

    /** The hold ended — the timers run again. */
    fun settle() {
        holding = false
        arm()
    }

    /** Dismiss any showing hint. */
    fun dismiss() {
        hint.value = null
    }

    /** Whether a hint was shown this turn — the detail sheet's basis for the
     *  "need help after hint?" question. */
    fun takeAfterHint() = shown

    fun close() {
        // Unsubscribe first so a late emission can't re-arm after the timers are cleared.
        unsubscribe()
        clearTimers()
    }

    companion object {
        /** Silence before the hint shows. */
        const val ShowMs = 8_000L
        /** Silence before the hint is fetched. */
        const val PrefetchMs = 3_000L
    }
}

package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import java.util.IdentityHashMap

/**
 * Every way the trainee says something, and the bookkeeping that goes with it.
 *
 * The rules: the words and the voice travel together, whichever way they were said. A talk-back
 * after a hint is marked as one. A *retry* carries the hint and voice of the line it retries. And a
 * line whose id changes mid-flight is owned under the id it lands as, not the one it started with.
 */
class TraineeSend(
    private val session: PracticeSession,
    private val takeAfterHint: () -> Boolean
) {
    /**
     * A send held while the tutor is replying. It carries its own hint mark and voice, and goes out
     * once the tutor stops.
     */
    private class Queued(val line: String, val afterHint: Boolean, val voice: TraineeVoice?)

    /**
     * Only one send is ever held: a second send while the tutor is replying replaces the first.
     */
    private var queued: Queued? = null

    /**
     * Deliver anything held while the tutor was replying, once it no longer is. A held send is
     * dropped unless the session is back to listening.
     */
    private val unsubscribePhase = session.phase.subscribe { phase ->
        val held = queued ?: return@subscribe
        if (phase == PracticePhase.Replying) return@subscribe
        // Cleared before delivering, so a phase change raised from inside deliver finds nothing
        // still held.
        queued = null
        if (phase == PracticePhase.Listening) deliver(held.line, held.afterHint, held.voice)
    }

    /** The trainee's voice notes for this session, keyed by the line they were sent with. */
    val traineeVoices = Behavior<Map<CoachingPracticeLine, TraineeVoice>>(IdentityHashMap())

    /** A retry hitting the network again must carry exactly what the first try carried. */
    private var lastAfterHint = false
    private var lastVoice: TraineeVoice? = null

    /**
     * Where a renumbered line went: each earlier line to the line it became. Bookkeeping only, so a
     * plain identity map rather than a behavior.
     */
    private val renames = IdentityHashMap<CoachingPracticeLine, CoachingPracticeLine>()

    /** Follows renumbered lines, moving any voice note over to the line's new identity. */
    private val unsubscribeRenumber = session.renumbered.subscribe { (from, to) ->
        renames[from] = to
        val voice = traineeVoices.value[from] ?: return@subscribe
        // A fresh identity map, not an edit in place, so the behavior publishes a new value and
        // equal lines stay separate entries.
        val moved = IdentityHashMap(traineeVoices.value)
        moved.remove(from)
        moved[to] = voice
        traineeVoices.value = moved
    }

    /**
     * Send what was said. A send repeating the failed line reuses that line's hint mark and voice;
     * while the tutor is replying the send is held instead.
     */
    fun send(line: String, heard: TraineeVoice?) {
        // Matched by text, so typing the failed line again counts as repeating it.
        val fromFailure = line == session.failedLine.value
        // takeAfterHint is not called for a repeat of the failed line, so that repeat leaves it
        // untouched.
        val afterHint = if (fromFailure) lastAfterHint else takeAfterHint()
        // A voice heard now wins. Only a repeat falls back to the last voice.
        val voice = heard ?: if (fromFailure) lastVoice else null
        if (session.phase.value == PracticePhase.Replying) {
            // Held, not sent, until the tutor has finished replying.
            queued = Queued(line, afterHint, voice)
            return
        }
        deliver(line, afterHint, voice)
    }

    /** Retries a line with the hint mark and voice of the last delivery. */
    fun resend(line: String) = deliver(line, lastAfterHint, lastVoice)

    private fun deliver(line: String, afterHint: Boolean, voice: TraineeVoice?) {
        // Recorded before the network call, so a send that fails can be resent with the same hint
        // mark and voice.
        lastAfterHint = afterHint
        lastVoice = voice
        // Owned under the line the send LANDS as, following every renumbering since, not the one it
        // was sent under.
        val id = session.send(line, afterHint = afterHint, voiceToken = voice?.token) ?: return
        var landedAs = id
        // Follows the chain to its end: if A became B and B became C, the note goes under C.
        while (true) {
            landedAs = renames[landedAs] ?: break
        }
        if (voice == null) return
        val moved = IdentityHashMap(traineeVoices.value)
        moved[landedAs] = voice
        traineeVoices.value = moved
    }

    fun close() {
        unsubscribeRenumber()
        unsubscribePhase()
    }
}

package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Replays one line of the transcript — a tap on a bubble, not the call itself. [playing] says
 * whose line is sounding (or having its voice fetched); null is quiet. Tap the line playing to
 * stop; tap another to jump. */
class LineReplay(
    private val scope: CoroutineScope,
    private val attemptId: String?,
    private val known: (Int) -> List<CoachingPracticeAudio>?,
    private val onVoiced: (List<CoachingPracticeAudio>) -> Unit,
    private val voice: suspend (String, Int) -> List<CoachingPracticeAudio>,
    backend: ClipBackend,
) {
    private val player = ClipPlayer(scope, Behavior(true), backend)

    /** The turn whose line is sounding or fetching its voice; null when quiet. */
    val playing = Behavior<Int?>(null)

    /** Clears [playing] once the player falls silent, unless a voice fetch is still pending. */
    private val unsubscribe = player.playing.subscribe { if (!it && !loading) playing.value = null }

    /** The line player's own progress. */
    val progress: Signal<ClipProgress> get() = player.progress

    /** [loading] is set while a voice fetch is pending; [request] increments on every play or
     * stop so that a fetch whose result arrives late is ignored. */
    private var loading = false
    private var request = 0

    fun stop() {
        request++
        loading = false
        player.interrupt()
        playing.value = null
    }

    fun play(turn: Int) {
        // Tapping the line already playing or fetching stops it instead of restarting it.
        if (playing.value == turn) {
            stop()
            return
        }
        // Taken before the fetch; any later play or stop bumps request, which marks this fetch
        // stale.
        val mine = ++request
        player.interrupt()
        // A cached list counts only if some entry has audio; otherwise the voice is fetched.
        known(turn)?.takeIf { lines -> lines.any { it.audio != null } }?.let {
            loading = false
            playing.value = turn
            player.enqueue(it)
            return
        }
        val id = attemptId ?: return
        // Set so the subscriber does not clear playing when the interrupted player reports
        // silence.
        loading = true
        playing.value = turn
        scope.launch {
            try {
                val lines = voice(id, turn)
                // A newer play or stop has taken over, so this result is dropped.
                if (mine != request) return@launch
                loading = false
                if (lines.any { it.audio != null }) {
                    onVoiced(lines)
                    player.enqueue(lines)
                } else {
                    playing.value = null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                coachingLog("coaching line voice failed", e)
                if (mine == request) {
                    loading = false
                    playing.value = null
                }
            }
        }
    }

    fun close() {
        unsubscribe()
        player.close()
    }
}

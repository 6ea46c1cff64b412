package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.ui.coachingLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Plays back a trainee's own recorded turns and tracks which one is playing
 * so a second tap — or a call to [stop] — silences it.
 *
 * The clip loader is per call, so each host can fetch from its own place.
 * [K] keys the row/subject so a host can flip its control label.
 */
internal class TraineeReplay<K : Any>(
    private val scope: CoroutineScope,
    private val player: VoicePlayer,
    /** Called when [toggle] starts a clip, before it loads — hosts can stop
     *  whatever else is playing so two audio sources can't overlap. */
    private val onStart: () -> Unit,
) {
    /** The subject whose clip is playing right now (loading or audible). */
    val playing = Behavior<K?>(null)

    private var current: ClipHandle? = null

    /** Bumped by [stop]; a fetch or playback from an older generation checks
     *  it on landing so a slow clip can't start after the fact. */
    private var generation = 0

    /** Silence the player and forget which subject owns it, idempotently. */
    fun stop() {
        // Bumped first so any in-flight load or play sees itself as stale.
        generation++
        playing.value = null
        val handle = current
        current = null
        // Swallows errors: stopping is best-effort housekeeping and an
        // unloadable clip must never become a user-facing failure.
        runCatching { handle?.release() }
            .onFailure { coachingLog("trainee replay unload failed", it) }
    }

    /** Start [key]'s clip (loaded on demand by [load]), or stop it when
     *  it is already playing. [load] returns null when there is no clip to
     *  play; failures are logged and stop the replay too — an unplayable
     *  replay must never become a user-facing failure. */
    fun toggle(key: K, load: suspend () -> ReplayAudio?) {
        // Read before stop(), which nulls playing.
        val wasPlaying = playing.value == key
        stop()
        if (wasPlaying) return
        onStart()
        // Taken after stop's bump; this launch stays current until the next stop or toggle.
        val token = generation
        playing.value = key
        scope.launch {
            try {
                val loaded = load()
                // A stop or another toggle during the load makes this result stale; drop it.
                if (token != generation) return@launch
                if (loaded == null) return@launch stop()
                val handle = player.play(
                    key = "trainee-${System.currentTimeMillis()}",
                    mime = loaded.mime,
                    audio = loaded.audio,
                    // The controller stands down on its own when playback
                    // ends naturally.
                ) { if (token == generation) stop() }
                // A stop during play() found no handle in current to release, so this one is
                // released here.
                if (token != generation) {
                    handle.release()
                    return@launch
                }
                current = handle
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                coachingLog("trainee replay failed", e)
                // Only the current generation may stop; otherwise a newer clip's state would be
                // cleared.
                if (token == generation) stop()
            }
        }
    }

    fun close() = stop()
}

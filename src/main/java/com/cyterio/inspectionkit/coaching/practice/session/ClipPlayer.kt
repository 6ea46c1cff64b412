package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Plays queued coach clips one after another; clips without audio, or with voice off, are skipped. */
class ClipPlayer(
    private val scope: CoroutineScope,
    private val speak: Behavior<Boolean>,
    private val backend: ClipBackend,
) {
    private val queue = ArrayDeque<CoachingPracticeAudio>()
    private var current: ClipHandle? = null
    private var busy = false
    private var closed = false
    // Bumped on every teardown: stale onDone callbacks from a torn-down clip must not advance the queue.
    private var generation = 0
    private val muted: () -> Unit

    /** True while a clip is playing. */
    val playing = Behavior(false)
    /** Turn id of the clip currently playing, else null. */
    val playingTurn = Behavior<Int?>(null)
    val progress = Signal<ClipProgress>()

    init {
        // Turning voice off stops playback right away.
        muted = speak.subscribe { on -> if (!on) interrupt() }
    }

    /** Dispose the current player synchronously. */
    private fun release() {
        val handle = current
        current = null
        try {
            handle?.release()
        } catch (e: Throwable) {
            coachingLog("coaching clip unload failed", e)
        }
    }

    private fun next() {
        // busy keeps one clip at a time; only finish or interrupt clears it, so nested calls here
        // return early.
        if (busy || closed) return
        val clip = queue.removeFirstOrNull()
        if (clip == null) {
            playing.value = false
            playingTurn.value = null
            return
        }
        val audio = clip.audio
        if (audio == null || !speak.value) {
            // No audio (or voice off): report the clip as complete, then move on.
            progress.emit(ClipProgress(clip, 1.0f))
            next()
            return
        }
        busy = true
        // Snapshot compared in every callback below; once interrupt bumps generation, this clip's
        // callbacks do nothing.
        val gen = generation
        // ended makes finish run once: onDone and a caught failure may both call it, but only the
        // first advances.
        var ended = false
        val finish: () -> Unit = {
            if (!ended && gen == generation) {
                ended = true
                progress.emit(ClipProgress(clip, 1.0f))
                release()
                busy = false
                next()
            }
        }
        playing.value = true
        playingTurn.value = clip.turn
        scope.launch {
            try {
                val handle =
                    backend.play(
                        clip = clip,
                        audio = audio,
                        onProgress = { fraction ->
                            if (!ended && gen == generation) {
                                // Fractions above 1 are clamped, so listeners never see more than
                                // complete.
                                progress.emit(ClipProgress(clip, fraction.coerceAtMost(1.0f)))
                            }
                        },
                        onDone = finish,
                    )
                if (gen != generation || closed || ended) {
                    // Torn down while this clip was still loading: never become the owner of it.
                    handle.release()
                } else {
                    current = handle
                }
            } catch (e: CancellationException) {
                // Rethrown so scope cancellation is not treated as a playback failure and never
                // advances the queue.
                throw e
            } catch (e: Exception) {
                // A playback problem must never kill the session: treat the clip as finished and keep going.
                coachingLog("coaching clip playback failed", e)
                finish()
            }
        }
    }

    fun enqueue(clips: List<CoachingPracticeAudio>) {
        if (clips.isEmpty()) return
        queue.addAll(clips)
        next()
    }

    fun interrupt() {
        generation++
        queue.clear()
        // Cleared here because the interrupted clip's finish is now a no-op and will never clear
        // it.
        busy = false
        release()
        playing.value = false
        playingTurn.value = null
    }

    fun close() {
        closed = true
        // Stop listening to voice changes so a later toggle cannot call interrupt on a closed
        // player.
        muted()
        interrupt()
    }
}

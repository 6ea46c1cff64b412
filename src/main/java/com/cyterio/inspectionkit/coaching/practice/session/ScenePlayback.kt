/*
 * Tracks a practice scene's audio per turn and turns live playback and replays into observable
 * state: voice levels, playback position, speaking flag, playing turn and a gradual text reveal.
 * The init block wires everything by subscribing to the player, the replay, session phase and
 * events, and the speak setting, storing each unsubscribe. The reveal runs through a Voicing that
 * counts the characters heard in one turn's clips, and showAll drops it so the whole line shows.
 * close() runs every stored unsubscribe, then closes replay and player.
 */
package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import kotlin.math.roundToInt

internal class ScenePlayback(
    private val scene: PracticeScene,
    private val session: PracticeSession,
    private val speak: Behavior<Boolean>,
    private val player: ClipPlayer,
    replayOf: ((Int) -> List<CoachingPracticeAudio>?, (List<CoachingPracticeAudio>) -> Unit) -> LineReplay,
) {
    val live: Behavior<Boolean> get() = player.playing

    val voices = Behavior<Map<Int, LineVoice>>(emptyMap())
    val position = Behavior<LinePosition?>(null)
    val speaking = Behavior(false)

    val playingTurn = Behavior<Int?>(null)

    val reveal = Behavior<LineReveal?>(null)

    /**
     * Clips known for each turn, kept in ascending seq order by remember.
     */
    private val heard = mutableMapOf<Int, List<CoachingPracticeAudio>>()

    /**
     * A null turn is filled in by the first clip that reports progress; heard maps clip seq to the
     * characters shown for it.
     */
    private class Voicing(var turn: Int?, val heard: MutableMap<Int, Int> = mutableMapOf())

    private var voicing: Voicing? = null

    private val subscriptions = mutableListOf<() -> Unit>()

    private val replay = replayOf(
        { heard[it] },
        { clips -> if (clips.isNotEmpty() && clips.all { it.audio != null }) keep(clips.first().turn, clips) },
    )

    init {
        subscriptions += player.progress.subscribe { (clip, fraction) ->
            val current = voicing ?: return@subscribe
            if (current.turn == null) current.turn = clip.turn
            if (current.turn != clip.turn) return@subscribe
            // Example: a 40-character clip at fraction 0.5 shows 20; with an earlier 30-character
            // clip fully heard, shown becomes 50.
            current.heard[clip.seq] = (fraction * clip.text.length).roundToInt()
            val shown = current.heard.values.sum()
            if (reveal.value?.shown != shown) reveal.value = LineReveal(clip.turn, shown)
        }

        subscriptions += session.phase.subscribe { phase ->
            if (phase == PracticePhase.Replying) if (speak.value) startVoicing(null) else showAll()
        }

        subscriptions += combine(player.playing, session.phase) { playing, sessionPhase ->
            if (voicing != null && !playing && sessionPhase != PracticePhase.Replying) showAll()
        }
        subscriptions += speak.subscribe { on -> if (!on) showAll() }

        subscriptions += player.progress.subscribe(::advance)

        subscriptions += replay.progress.subscribe(::advance)

        subscriptions += combine(playingTurn, reveal) { playing, revealed ->
            if (playing == null && position.value?.let { it.turn == revealed?.turn } != true)
                position.value = null
        }

        var liveTurn: Int? = null
        fun sync() {
            // A replay turn takes priority over the live turn.
            speaking.value = player.playing.value || replay.playing.value != null
            playingTurn.value = replay.playing.value ?: liveTurn
        }
        subscriptions += player.playingTurn.subscribe { turn -> liveTurn = turn; sync() }
        subscriptions += player.playing.subscribe { sync() }
        subscriptions += replay.playing.subscribe { sync() }

        subscriptions += speak.subscribe { on -> if (!on) replay.stop() }

        // Opening clips are recorded and the voicing started before enqueueing, so the first
        // progress events find a voicing.
        scene.openingAudio.forEach(::remember)
        scene.openingAudio.firstOrNull()?.let {
            if (speak.value) startVoicing(it.turn)
        }
        player.enqueue(scene.openingAudio)

        subscriptions += session.events.subscribe { event ->
            when (event) {
                is PracticeEvent.Audio -> {
                    remember(event.clip)
                    replay.stop()
                    player.enqueue(listOf(event.clip))
                }
                is PracticeEvent.LineSent -> {
                    player.interrupt()
                    replay.stop()
                    // A sent line restarts the reveal for its turn only if one was already
                    // running.
                    if (voicing != null) {
                        startVoicing(event.turn)
                    }
                }
                else -> Unit
            }
        }
    }

    private fun keep(turn: Int, clips: List<CoachingPracticeAudio>) {
        heard[turn] = clips
        val map = voices.value.toMutableMap()
        val voice = lineVoiceOf(clips)
        // The voice is dropped when no clip has levels and a positive duration.
        if (voice != null) map[turn] = voice else map.remove(turn)
        voices.value = map
    }

    private fun remember(clip: CoachingPracticeAudio) {
        val current = heard[clip.turn].orEmpty()
        when {
            current.isEmpty() -> keep(clip.turn, current + clip)
            // A clip that does not follow the known ones starts the line over.
            current.any { it.seq >= clip.seq } -> keep(clip.turn, listOf(clip))
            else -> keep(clip.turn, current + clip)
        }
    }

    private fun showAll() {
        voicing = null
        reveal.value = null
    }

    private fun startVoicing(turn: Int?) {
        voicing = Voicing(turn)
        reveal.value = LineReveal(turn, 0)
    }

    private fun advance(progress: ClipProgress) {
        val clip = progress.clip
        // Clips without a positive duration leave the position unchanged.
        val duration = clip.durationMs?.takeIf { it > 0 } ?: return
        var elapsed = progress.fraction * duration
        // Example: earlier clips of 1000 and 1500 ms plus 0.25 of a 2000 ms clip give position
        // 3000.
        heard[clip.turn].orEmpty()
            .filter { it.seq < clip.seq }
            .forEach { elapsed += (it.durationMs ?: 0L).toFloat() }
        position.value = LinePosition(clip.turn, elapsed.toLong())
    }

    fun hush() {
        player.interrupt()
        replay.stop()
        showAll()
    }

    fun play(turn: Int) {
        player.interrupt()
        replay.play(turn)
    }

    /**
     * Practice targets always allow playback; otherwise some stored clip must carry audio.
     */
    fun canPlay(turn: Int): Boolean =
        scene.target is PracticeTarget.Practice ||
            heard[turn].orEmpty().any { audio -> audio.audio != null }

    fun close() {
        subscriptions.forEach { it() }
        subscriptions.clear()
        replay.close()
        player.close()
    }
}

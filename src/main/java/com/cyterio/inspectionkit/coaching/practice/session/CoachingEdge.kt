/*
 * Turns a practice session's event stream into three observable values: area score bars, the
 * reaction on show, and a capped flag. Evidence events merge new scores into the bars, and
 * reaction events show a reaction, then clear it after a delay. Call close to stop listening and
 * cancel any pending clear.
 */
package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingLiveArea
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Applies evidence to the area bars and holds the latest reaction for a while; a critical error sets [capped]. */
class CoachingEdge(
    session: PracticeSession,
    initial: List<CoachingLiveArea>,
    private val scope: CoroutineScope,
    private val feel: (String) -> Unit,
) {
    val areas =
        Behavior(
            initial.map { area ->
                LiveAreaBar(area.area, area.name, area.score, 0)
            },
        )
    val reaction = Behavior<CoachingReaction?>(null)
    val capped = Behavior(false)

    /**
     * Pending job that clears the reaction; it is cancelled on each new reaction so an older timer
     * cannot erase a newer one.
     */
    private var clear: Job? = null
    private val unsubscribe =
        session.events.subscribe { event ->
            when (event) {
                is PracticeEvent.Evidence -> {
                    // Keep the existing area order; reset deltas, then apply this turn's changes.
                    val merged = LinkedHashMap<Any, LiveAreaBar>()
                    // Re-inserting a key keeps its place, so bars [A,B] with event [B,C] give
                    // [A,B,C], and A's delta is 0.
                    areas.value.forEach { merged[it.area] = it.copy(delta = 0) }
                    event.areas.forEach {
                        merged[it.area] = LiveAreaBar(it.area, it.name, it.score, it.delta)
                    }
                    areas.value = merged.values.toList()
                    // Nothing in this class ever resets capped to false.
                    if (event.criticalError != null) capped.value = true
                }
                is PracticeEvent.Reaction -> {
                    val r = event.reaction
                    clear?.cancel()
                    clear = null
                    reaction.value = r
                    feel(r.kind)
                    if (r.kind == "critical_error") {
                        capped.value = true // stays set
                    } else {
                        clear = scope.launch {
                            delay(ReactionMs)
                            reaction.value = null
                        }
                    }
                }
                else -> Unit
            }
        }

    /**
     * After close, events no longer update areas, reaction or capped.
     */
    fun close() {
        unsubscribe()
        clear?.cancel()
    }

    companion object {
        const val ReactionMs = 3500L
    }
}

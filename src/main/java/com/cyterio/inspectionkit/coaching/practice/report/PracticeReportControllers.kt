/*
 * Pure helpers that turn replay summaries and area scores into report values: the newest replay
 * per moment, a star string, and an average score change.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplaySummary
import kotlin.collections.HashMap

internal fun latestReplays(replays: List<CoachingReplaySummary>): Map<Int, CoachingReplaySummary> =
    replays.fold(HashMap<Int, CoachingReplaySummary>()) { acc, summary ->
        val old = acc[summary.momentTurn]
        // The higher replayId wins per momentTurn, so ids 4 and 7 on turn 2 keep 7.
        if (old == null || summary.replayId > old.replayId) acc[summary.momentTurn] = summary
        acc
    }

/**
 * Clamped to 0..3, so 5 gives three filled stars and -1 gives three empty ones.
 */
internal fun starsText(stars: Int) = "★".repeat(stars.coerceIn(0, 3)) + "☆".repeat(3 - stars.coerceIn(0, 3))

internal fun areaChange(areas: List<Pair<String, Int>>, previous: List<Pair<String, Int>>?): Int? {
    val by = (previous ?: emptyList()).toMap()
    // Only ids in both lists count; for now a=80, b=60 and before a=70, the result is 10.
    val shared = areas.filter { (id, _) -> id in by }
    if (shared.isEmpty()) return null
    val now = shared.map { it.second }.average()
    val before = shared.map { (id, _) -> by.getValue(id) }.average()
    return Math.round(now - before).toInt()
}

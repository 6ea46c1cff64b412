/*
 * Adapts a ProgressReader's reload into a plain no-argument function.
 */
package com.cyterio.inspectionkit.coaching.ui

private class CoachingLeaderboardReload(private val board: ProgressReader<*>) : () -> Unit {
    override fun invoke() = board.reload()
}

/*
 * Same adapter: invoking it calls reload on the held ProgressReader.
 */
package com.cyterio.inspectionkit.coaching.ui

private class CoachingLeaderboardReloadAgain(private val board: ProgressReader<*>) : () -> Unit {
    override fun invoke() = board.reload()
}

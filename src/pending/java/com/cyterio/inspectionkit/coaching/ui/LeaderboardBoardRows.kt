/*
 * Composes one LeaderboardRow per top entry, flagging the one that matches the own entry's
 * memberId.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.coaching.domain.CoachingLeaderboardView

private class LeaderboardBoardRows(private val board: CoachingLeaderboardView) :
    @Composable ColumnScope.() -> Unit {
    @Composable
    override fun ColumnScope.invoke() {
        // Rows follow the order of board.top; nothing is sorted here.
        for (entry in board.top)
            LeaderboardRow(entry, isOwn = entry.memberId == board.own?.memberId)
    }
}

/*
 * Composes the own entry as one row flagged as own.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.coaching.domain.CoachingLeaderboardEntry

private class LeaderboardOwnRow(private val own: CoachingLeaderboardEntry) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun ColumnScope.invoke() {
        // Unlike the top-list rows, this one also passes highlightOwn = true.
        LeaderboardRow(own, isOwn = true, highlightOwn = true)
    }
}

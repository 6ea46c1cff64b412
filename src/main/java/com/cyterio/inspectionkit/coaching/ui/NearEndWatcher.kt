package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.distinctUntilChanged

private class NearEndWatcher(
    private val nearEnd: State<Boolean>,
    private val viewModel: CoachingHistoryViewModel,
    ) {
    // Loads the next page each time the list reaches its end.
    suspend fun watch() {
        // Suspends until cancelled, since snapshotFlow never completes; loads once per
        // false-to-true change, never while staying at the end.
        NearEndFlow(snapshotFlow(NearEndProvider(nearEnd)).distinctUntilChanged())
            .collect(LoadMoreOnNearEnd(viewModel))
    }
}

/*
 * Collects Boolean signals and asks the history to load more for each one.
 */
package com.cyterio.inspectionkit.coaching.ui

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreOnNearEnd(
    private val viewModel: CoachingHistoryViewModel,
    ) : FlowCollector<Boolean> {
    /**
     * The value is ignored, so true and false both trigger loadMore.
     */
    override suspend fun emit(value: Boolean) {
        viewModel.history.loadMore()
    }
}

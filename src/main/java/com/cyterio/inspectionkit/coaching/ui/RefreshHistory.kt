/*
 * Action that asks the history view model to refresh when it is invoked.
 */
package com.cyterio.inspectionkit.coaching.ui

private class RefreshHistory(
    private val viewModel: CoachingHistoryViewModel,
    ) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}

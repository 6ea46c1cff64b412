/*
 * Action bound to one attempt that asks the view model's replays to replay it by its id.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingAttemptView

private class ReplayAttempt(
    private val viewModel: CoachingHistoryViewModel,
    private val attempt: CoachingAttemptView,
    ) : () -> Unit {
    override fun invoke() = viewModel.replays.replay(attempt.id)
}

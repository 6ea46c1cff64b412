/*
 * Binds one candidate to the choose callback; each invoke passes its dashboardId first, then its
 * name.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDashboardChoiceCandidate

private class CandidateChoose(
    private val choose: (String, String) -> Unit,
    private val candidate: BiDashboardChoiceCandidate,
) : () -> Unit {

    override fun invoke() = choose(candidate.dashboardId, candidate.name)
}

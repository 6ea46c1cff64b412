/*
 * Binds a single candidate to the choose callback; invoking it passes that candidate's
 * dashboardId, then its name.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiDashboardChoiceCandidate

private class OnlyCandidateChoose(
    private val choose: (String, String) -> Unit,
    private val only: BiDashboardChoiceCandidate,
) : () -> Unit {

    override fun invoke() = choose(only.dashboardId, only.name)
}

/*
 * Callable wrapper that forwards each chosen date option straight to the dashboard view model's
 * pick.
 */
package com.cyterio.inspectionkit.bi.ui.card

import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardViewModel

internal class PickDateChoice(
    private val viewModel: BiDashboardViewModel,
) : (BiDateChoice) -> Unit {
    override fun invoke(choice: BiDateChoice) {
        viewModel.pick(choice)
    }
}

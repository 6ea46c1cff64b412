/*
 * A one-argument callback that forwards each chosen date option unchanged to the view model's
 * pick.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.ui.BiDateChoice

/** 选择日期。 */
internal class PickChoiceAction(private val viewModel: BiDashboardViewModel) : (BiDateChoice) -> Unit {
    override fun invoke(choice: BiDateChoice) {
        viewModel.pick(choice)
    }
}

/*
 * Callback that makes the dashboard chat visible; repeated calls set it visible again.
 */
package com.cyterio.inspectionkit.bi.ui.card

import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardViewModel

internal class ShowBiChat(
    private val viewModel: BiDashboardViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.chat.setVisible(true)
    }
}

/*
 * A no-argument callback that delegates directly to the view model's refreshAll.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

/** 刷新全部组件。 */
internal class RefreshAllAction(private val viewModel: BiDashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshAll()
    }
}

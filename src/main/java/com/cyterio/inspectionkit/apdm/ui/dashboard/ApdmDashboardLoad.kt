/*
 * Suspends the caller until the view model's load call has returned.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

internal suspend fun loadDashboard(viewModel: ApdmDashboardViewModel) {
    viewModel.load()
}

/*
 * Makes one dashboard the default, then refreshes the store on success or publishes the failure
 * message.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

private class BiDashboardSetDefaultTask(private val viewModel: BiDashboardViewModel, private val dashboardId: String, private val defaultError: MutableState<String?>) : suspend () -> Unit {
    override suspend fun invoke() {
        // A null result ends the task silently.
        val result = viewModel.setDefault.setDefault(dashboardId) ?: return
        if (result.isSuccess) viewModel.store.refresh() else defaultError.value = result.exceptionOrNull()?.message
    }
}

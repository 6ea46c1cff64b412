/*
 * Collects string lists and hands each one to the view model's ensureViewSummaries, together with
 * a force flag shared through mutable state.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.TaskCardPickerViewModel
import kotlinx.coroutines.flow.FlowCollector

private class SummaryLoadCollector(
    private val viewModel: TaskCardPickerViewModel,
    private val forceNextLoad: MutableState<Boolean>,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        val isForce = forceNextLoad.value
        viewModel.ensureViewSummaries(value, isForce)
        // The flag is cleared only after the call returns, so setting it forces the load for the
        // next emission only.
        if (isForce) forceNextLoad.value = false
    }
}

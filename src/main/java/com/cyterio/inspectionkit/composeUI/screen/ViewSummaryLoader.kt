/*
 * Loads view summaries for the given order numbers once scrolling stops, passing and then clearing
 * a one-shot force flag.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.view_model.TaskListViewModel
import kotlinx.coroutines.delay

private class ViewSummaryLoader(
    private val taskVM: TaskListViewModel,
    private val forceNextVisibleViewSummaryLoad: MutableState<Boolean>
) : suspend (Pair<Boolean, List<String>>) -> Unit {
    override suspend operator fun invoke(result: Pair<Boolean, List<String>>) {
        val (isScrollInProgress, orderNos) = result
        // Skips while scrolling or when there are no order numbers.
        if (isScrollInProgress || orderNos.isEmpty()) return
        // Short pause before loading the summaries of the visible tasks.
        delay(200)
        val force = forceNextVisibleViewSummaryLoad.value
        taskVM.ensureViewSummaries(orderNos, force)
        // Cleared only after the call, so exactly one load is forced.
        if (force) forceNextVisibleViewSummaryLoad.value = false
    }
}

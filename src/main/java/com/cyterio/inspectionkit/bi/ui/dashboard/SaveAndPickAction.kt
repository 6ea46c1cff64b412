/*
 * Saves the current date choice as filters inside a coroutine, then switches the selection to the
 * saved option only on success.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** "保存为"当前已选日期；保存成功才把顶栏切到"已保存筛选"。 */
internal class SaveAndPickAction(
    private val scope: CoroutineScope,
    private val choiceState: State<BiDateChoice>,
    private val viewModel: BiDashboardViewModel,
) : () -> Unit {
    override fun invoke() {
        // Captured before launching, so the choice saved is the one current at invocation even if
        // it changes before the coroutine runs.
        val choice = choiceState.value
        scope.launch {
            // A false result leaves the current pick untouched.
            if (viewModel.saveFilters(choice)) {
                viewModel.pick(BiDateChoice.Saved)
            }
        }
    }
}

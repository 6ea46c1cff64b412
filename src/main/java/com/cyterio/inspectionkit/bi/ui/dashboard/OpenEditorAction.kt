/*
 * Opens the editor on a new target, passing filters derived from the current date choice or,
 * failing that, the dashboard's filters.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import com.cyterio.inspectionkit.bi.ui.biRequestFilters
import com.cyterio.inspectionkit.bi.ui.editor.BiEditorTarget

/**
 * 打开新建编辑器：biRequestFilters(choice) 为 null 时沿用 dashboard.filters。
 */
internal class OpenEditorAction(
    private val viewModel: BiDashboardViewModel,
    private val dashboard: BiDashboardView,
    private val choiceState: State<BiDateChoice>,
) : () -> Unit {
    override fun invoke() {
        // Reading choiceState.value here, not in the constructor, makes each invocation use
        // whatever choice is current at that moment.
        val filters = biRequestFilters(choiceState.value) ?: dashboard.filters
        viewModel.openEditor(BiEditorTarget.New, filters)
    }
}

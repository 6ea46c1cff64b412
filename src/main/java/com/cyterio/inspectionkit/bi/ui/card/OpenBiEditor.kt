/*
 * Callback that opens a card's editor. Filters come from the current date choice, or from the
 * saved dashboard filters when biRequestFilters returns null. The editor opens only if editTarget
 * returns a view.
 */
package com.cyterio.inspectionkit.bi.ui.card

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import com.cyterio.inspectionkit.bi.ui.biRequestFilters
import com.cyterio.inspectionkit.bi.ui.dashboard.BiDashboardViewModel
import com.cyterio.inspectionkit.bi.ui.editor.BiEditorLoaded
import com.cyterio.inspectionkit.composeUI.charts.bi.BiCardDataView

internal class OpenBiEditor(
    private val savedFilters: BiDashboardFilters,
    private val viewModel: BiDashboardViewModel,
    private val configurable: BiCardView,
    private val choiceState: State<BiDateChoice>,
    private val headerDataState: State<BiCardDataView>,
) : () -> Unit {
    /**
     * Both states are read on each call, so the latest choice and header are used.
     */
    override fun invoke() {
        val editorFilters = biRequestFilters(choiceState.value) ?: savedFilters
        // Any header state other than Ready passes null to editTarget instead of a BiEditorLoaded.
        val header = headerDataState.value as? BiCardDataView.Ready
        val view = viewModel.editTarget(configurable, header?.let {
            BiEditorLoaded(
                it.result.current,
                editorFilters,
            )
        })
        if (view != null) viewModel.openEditor(view, editorFilters)
    }
}

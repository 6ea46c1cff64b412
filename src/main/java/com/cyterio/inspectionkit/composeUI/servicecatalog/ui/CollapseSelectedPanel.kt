/*
 * Suspending action that collapses the selected-items bottom sheet through its state, with the
 * same call shape as the panel animation action.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.common.bottomsheet.AnchoredBottomSheetState

import kotlinx.coroutines.CoroutineScope

internal class CollapseSelectedPanel(
    private val selectedPanelState: AnchoredBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        selectedPanelState.collapse()
    }
}

/*
 * Suspending action that moves the selected-items bottom sheet to anchor value 2 through its state
 * when invoked.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.common.bottomsheet.AnchoredBottomSheetState

import kotlinx.coroutines.CoroutineScope

internal class AnimateSelectedPanel(
    private val selectedPanelState: AnchoredBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        selectedPanelState.animateTo(2)
    }
}

/*
 * Sets the show-history-sheet flag and asks the history view model to load records for the current
 * vehicle's VIN and licence plate.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.screen.creation.history.VehicleServiceHistoryViewModel
import com.cyterio.inspectionkit.model.ui.OrderUIState

internal class LoadVehicleHistory(
    private val historyViewModel: VehicleServiceHistoryViewModel,
    private val showHistorySheetState: MutableState<Boolean>,
    private val uiStateState: State<OrderUIState>,
) : () -> Unit {
    override fun invoke() {
        setShowHistorySheet(showHistorySheetState, true)
        // Both values are read from the UI state when this runs, not when the object is built.
        historyViewModel.load(
            uiState(uiStateState).vehicleInfo.vin,
            uiState(uiStateState).vehicleInfo.licensePlateNo,
        )
    }
}

/*
 * Composes the vehicle section of a lazy list item and wires each of its six callbacks to a
 * target. Plate, VIN and mileage edits and the plate lookup go to the view model. Manual plate
 * entry flips the shared sheet flag, and the vehicle picker goes through the activity result
 * launcher.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class LeadCreateVehicleItem(
    private val uiState: State<LeadCreateUiState>,
    private val viewModel: LeadCreateViewModel,
    private val showLicensePlateSheet: MutableState<Boolean>,
    private val context: Context,
    private val vehiclePickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val onLicensePlateChanged = LicensePlateUpdater(viewModel)
        val onLicensePlateLookup = LicensePlateLookupAction(viewModel)
        // Only this action is wrapped in remember, so one instance is kept across recompositions;
        // the other callbacks are rebuilt each time invoke runs.
        val onLicensePlateManualInput = remember { ShowLicensePlateSheetAction(showLicensePlateSheet) }
        val onVinChanged = VinUpdater(viewModel)
        // The stored context and launcher are captured here and used only when the picker is
        // clicked.
        val onVehiclePickerClick = VehiclePickerOpenAction(context, vehiclePickerLauncher)
        val onCurrentMileageChanged = CurrentMileageUpdater(viewModel)
        // Arguments are positional and must follow LeadCreateVehicleSection's parameter order;
        // uiState.value is read during composition, so state changes recompose the section.
        LeadCreateVehicleSection(
            uiState.value,
            onLicensePlateChanged,
            onLicensePlateLookup,
            onLicensePlateManualInput,
            onVinChanged,
            onVehiclePickerClick,
            onCurrentMileageChanged,
        )
    }
}

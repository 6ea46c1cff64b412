/*
 * Shows a wheel picker over the given reason strings and writes the chosen reason back into the
 * shared selected-reason state.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
private fun LegacyInfoBottomSheetReasonPicker(
    availableReasons: List<String>,
    selectedReason: MutableState<String>,
) {
    // The picker is given the current state value and writes each pick back into that same state.
    WheelPicker(40.dp, availableReasons, selectedReason.value, false, 5) {
        selectedReason.value = it
    }
}

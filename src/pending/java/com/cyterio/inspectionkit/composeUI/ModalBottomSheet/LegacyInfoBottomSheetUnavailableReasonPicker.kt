/*
 * Shows a wheel picker with two fixed string options and stores the chosen option in the
 * unavailable-reason state.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
private fun LegacyInfoBottomSheetUnavailableReasonPicker(
    signatureUnavailableReason: MutableState<String>,
) {
    WheelPicker(40.dp, listOf("客户未在店内", "其他"), signatureUnavailableReason.value, false, 5) {
        signatureUnavailableReason.value = it
    }
}

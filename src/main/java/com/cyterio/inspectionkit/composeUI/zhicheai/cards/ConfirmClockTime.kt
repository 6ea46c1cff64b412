@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.material3.TimePickerState

/** Passes the picked time on as an HH:mm string. */
internal class ConfirmClockTime(
    private val onConfirm: (String) -> Unit,
    private val state: TimePickerState
) : () -> Unit {
    override fun invoke() {
        // %02d pads each part to two digits, so 9:05 becomes "09:05".
        onConfirm("%02d:%02d".format(state.hour, state.minute))
    }
}

/*
 * Reports the picked arrival date to onConfirm and then calls onDismiss, reading the date from the
 * shared selectedDate state.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableState
import org.threeten.bp.LocalDateTime

internal class ArrivalPickerConfirmAction(
    private val onConfirm: (date: LocalDateTime) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedDate: MutableState<LocalDateTime>,
) : () -> Unit {
    override fun invoke() {
        // The date is read when the action runs, and onConfirm gets it before onDismiss is called.
        onConfirm(reservationArrivalPickerSheetGetDate(selectedDate))
        onDismiss()
    }
}

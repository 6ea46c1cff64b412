/*
 * Wraps the arrival picker's close step as a no-argument function, holding the coroutine scope,
 * sheet state and dismiss callback that reservationArrivalPickerSheetClose needs.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

internal class ArrivalPickerCloseAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        reservationArrivalPickerSheetClose(scope, sheetState, onDismiss)
    }
}

/*
 * Confirms the arrival picker from a click handler by launching a coroutine on the given scope.
 * Inside it, hideAndDismiss runs on the sheet state with a block that builds and runs
 * ArrivalPickerConfirmAction. That action passes the selected date to onConfirm, then calls
 * onDismiss.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime

internal class ArrivalPickerConfirmLauncher(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onConfirm: (date: LocalDateTime) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedDate: MutableState<LocalDateTime>,
) : () -> Unit {
    /**
     * Returns right away; the sheet work happens inside the launched coroutine.
     */
    override fun invoke() {
        // Hide the sheet first, then report the chosen date and dismiss.
        scope.launch {
            // The action is built only inside this block, so selectedDate is read when the block
            // runs, not when invoke was called.
            sheetState.hideAndDismiss { ArrivalPickerConfirmAction(onConfirm, onDismiss, selectedDate)() }
        }
    }
}

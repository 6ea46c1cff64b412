/*
 * Wraps the shared closeSheet routine as a no-argument callback. It forwards the dismiss callback,
 * the coroutine scope, the closing and allow-hidden flags, and the sheet state it was built with.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private class DismissSheetAction(
    private val onDismiss: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val closingState: MutableState<Boolean>,
    private val allowHiddenState: MutableState<Boolean>,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        // Unlike SubmitAction, no trailing block is passed here, so no draft is confirmed on this
        // path.
        closeSheet(
            onDismiss = onDismiss,
            coroutineScope = coroutineScope,
            closingState = closingState,
            allowHiddenState = allowHiddenState,
            sheetState = sheetState,
        )
    }
}

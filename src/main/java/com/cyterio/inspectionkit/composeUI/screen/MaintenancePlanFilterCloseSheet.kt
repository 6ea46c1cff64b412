/*
 * Closes the maintenance plan filter sheet by handing onDismiss to the shared hideAndDismiss
 * extension; as a suspend function it must run inside a coroutine.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss

/**
 * The opt-in is needed because SheetState is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
private suspend fun maintenancePlanFilterCloseSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    sheetState.hideAndDismiss(onDismiss)
}

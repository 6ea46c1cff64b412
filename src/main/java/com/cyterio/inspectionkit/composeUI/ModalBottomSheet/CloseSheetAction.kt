/*
 * Holds a scope, a sheet state and a dismiss callback, and on each call runs
 * closeSheetWithAnimation with onDismiss wrapped in a DismissSheetAction.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

private class CloseSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() =
        closeSheetWithAnimation(coroutineScope, sheetState, DismissSheetAction(onDismiss))
}

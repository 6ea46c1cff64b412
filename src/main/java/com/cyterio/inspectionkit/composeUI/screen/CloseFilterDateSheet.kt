/*
 * Suspending close action that hands onDismiss to hideAndDismiss on the given sheet state.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.SheetState
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.hideAndDismiss

/** 关闭 → hideAndDismiss → onDismiss */
internal class CloseFilterDateSheet(
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) {
    /**
     * This suspends, so it can only be invoked from a coroutine or another suspend function.
     */
    suspend operator fun invoke() {
        sheetState.hideAndDismiss(onDismiss)
    }
}

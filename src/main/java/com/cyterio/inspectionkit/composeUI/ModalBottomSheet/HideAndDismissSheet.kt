/*
 * Packages a sheet state and a dismiss callback as a suspend function value that takes a coroutine
 * scope.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
private class HideAndDismissAction(
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; only hideAndDismiss runs, with the stored callback.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hideAndDismiss(onDismiss)
    }
}

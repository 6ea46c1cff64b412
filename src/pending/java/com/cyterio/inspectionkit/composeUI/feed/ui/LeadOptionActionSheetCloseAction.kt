/*
 * Bundles a coroutine scope, sheet state and dismiss callback into one () -> Unit object that can
 * be passed as a close handler. Each call forwards all three to closeLeadOptionActionSheet.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class LeadOptionActionSheetCloseAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        closeLeadOptionActionSheet(
            scope = scope,
            sheetState = sheetState,
            onDismiss = onDismiss
        )
    }
}

/*
 * Wraps an option choice as a no-argument callback that a sheet row can invoke directly.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.material3.SheetState

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateOption

import kotlinx.coroutines.CoroutineScope

// Reports the chosen option, then closes the sheet.
private class LeadOptionSelectAction(
    private val onSelect: (LeadCreateOption) -> Unit,
    private val option: LeadCreateOption,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(option)
        // Runs after onSelect, so the choice is reported before closing begins.
        scope.closeLeadOptionSheet(sheetState, onDismiss)
    }
}

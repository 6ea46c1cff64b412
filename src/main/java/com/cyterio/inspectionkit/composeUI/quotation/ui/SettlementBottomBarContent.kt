/*
 * Wraps the settlement bottom bar so it can be passed as slot content, along with its two action
 * callbacks.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.composeUI.quotation.presentation.SettlementUiState

internal class SettlementBottomBarContent(
    private val state: SettlementUiState,
    private val onViewQuotation: () -> Unit,
    private val onPrint: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Draws nothing until the state holds a form.
        state.form?.let { SettlementBottomBar(it, onViewQuotation, onPrint) }
    }
}

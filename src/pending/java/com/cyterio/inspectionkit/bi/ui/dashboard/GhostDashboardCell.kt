/*
 * Renders one dashboard cell, choosing a draft preview over the live card whenever a draft exists.
 * The draft branch uses only the draft, card title, height, palette and fit callback; the view
 * model, filters and refresh tick matter only to the live branch.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.domain.BiDraftDetail

/** Shows the draft card when a draft is present, otherwise the live card. */
private class GhostDashboardCell(
        private val draft: BiDraftDetail?,
        private val card: BiCardView,
        private val height: Int?,
        private val dashboard: BiDashboardView,
        private val onFit: (Int) -> Unit,
        private val viewModel: BiDashboardViewModel,
        private val filters: BiDashboardFilters,
        private val refreshTick: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both branches receive height, palette and onFit unchanged.
        if (draft != null) GhostDraftCard(draft, card.title, height, dashboard.palette, onFit) else LiveCard(viewModel, card, height, filters, refreshTick, dashboard.filters, dashboard.palette, null, null, false, onFit = onFit)
    }
}

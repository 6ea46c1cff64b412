/*
 * Draws the tab bar row at the head of the campaign detail list. It shows the selected tab from
 * the shared state and sends taps to the view model's setTab.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

internal class CampaignTabsHeader(
    private val viewModel: ApdmCampaignDetailViewModel,
    private val state: State<ApdmCampaignDetailState>,
    private val tabs: List<Triple<String, String, Int?>>,
    private val side: Modifier,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The background is applied before the padding, so it spans the full width and also fills
        // the 16 dp top gap above the bar.
        Box(
            Modifier
                .fillMaxWidth()
                .background(PrilevioAiColors.background)
                .padding(top = 16.dp)
                .then(side),
        ) {
            // The tab is read from state.value, so a setTab call recomposes the bar with the new
            // selection.
            TabBar(
                tabs = tabs,
                tab = state.value.tab,
                onTab = viewModel::setTab,
            )
        }
    }
}

/*
 * Renders the body of the selected campaign tab as one lazy-list item, choosing the leads,
 * content, reviews or analysis panel from the tab key in the shared detail state. The state is
 * read through state.value inside the composable, so a tab change recomposes this item and swaps
 * the panel.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDetailResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignReportDto

/**
 * Gathers everything the panels need so the item can be built once and invoked later. The two
 * State fields are read only when invoke composes.
 */
internal class CampaignDetailTabItem(
    private val viewModel: ApdmCampaignDetailViewModel,
    private val definition: ApdmCampaignDefinitionDto?,
    private val report: ApdmCampaignReportDto?,
    private val loaded: ApdmCampaignLoaded,
    private val detail: ApdmCampaignDetailResultDto,
    private val state: State<ApdmCampaignDetailState>,
    private val writesState: State<ApdmWritesState>,
    private val sessionId: String?,
    private val openLead: (String) -> Unit,
    private val openConversation: () -> Unit,
    private val side: Modifier,
) {
    /**
     * Content's audience is the funnel audience when a funnel exists, else detail.counts.total (no
     * funnel and a total of 40 gives 40). Its conversation callback becomes null when sessionId is
     * null. Analysis is flagged as ended only when the summary status is exactly "ended".
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The 12 dp top padding comes first, so any insets in side are added inside that gap
        // rather than replacing it.
        Box(
            Modifier
                .padding(top = 12.dp)
                .then(side),
            contentAlignment = Alignment.TopStart,
        ) {
        // Any tab other than leads, content or reviews shows the analysis
        when (state.value.tab) {
            "leads" -> LeadsTab(
                state.value.leads, state.value.leadsFailed, openLead,
                LeadsTabAction,
            )
            "content" -> ContentTab(
                definition, report, state.value.coupon,
                audience = loaded.funnel?.audience ?: detail.counts.total,
                openConversation = openConversation.takeIf { sessionId != null },
            )
            "reviews" -> ReviewsTab(
                state.value.drafts, state.value.draftsFailed, writesState.value.reviews,
                viewModel.writes,
                ReviewsTabAction,
            )
            else -> AnalysisTab(
                viewModel.campaignId, report, detail.summary.status == "ended",
                AnalysisTabAction(viewModel),
            )
        }
        }
    }
}

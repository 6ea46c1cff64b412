/*
 * Draws the overall-conversion card, with a section title whose subtitle follows the dashboard's
 * selected period and a bar funnel built from the given metrics by apdmFunnelSteps. The period is
 * read from the dashboard state during composition, so a period change recomposes the subtitle,
 * while the metrics arrive as a separate parameter.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.apdm.domain.ApdmReportMetrics
import com.cyterio.inspectionkit.apdm.domain.apdmFunnelSteps
import com.cyterio.inspectionkit.apdm.ui.components.ApdmCard
import com.cyterio.inspectionkit.apdm.ui.components.ApdmFunnelBars
import com.cyterio.inspectionkit.apdm.ui.components.ApdmFunnelBasis
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSectionTitle

/**
 * “整体转化”整颗漏斗卡。见 [apdmFunnelSteps]。
 */
@Composable
fun LazyItemScope.ApdmFunnelItem(funnel: ApdmReportMetrics, state: State<ApdmDashboardState>) {
        ApdmCard(Modifier.padding(top = 20.dp).fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Period "all" gets a fixed subtitle, and any other period inserts the label
                // paired with its key in Periods. first throws NoSuchElementException when no pair
                // matches, so every non-"all" period must be listed in Periods.
                val subtitle = if (state.value.period == "all") "全部活动"
                else "进行中和${Periods.first { it.first == state.value.period }.second}结束的活动"
                ApdmSectionTitle("整体转化", subtitle)
                // The funnel steps are rebuilt from funnel on each recomposition and drawn with
                // the Previous basis.
                ApdmFunnelBars(apdmFunnelSteps(funnel), ApdmFunnelBasis.Previous)
            }
        }
}

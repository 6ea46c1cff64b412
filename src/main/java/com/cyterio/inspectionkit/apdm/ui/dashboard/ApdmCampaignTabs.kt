/*
 * Renders, as a lazy-list item, the campaigns header row, with a title on the left and a
 * two-option segmented switch on the right whose labels show how many campaigns are running and
 * ended. The selected key lives in the caller's MutableState, so choosing a segment writes back
 * into that shared state, and every composable reading it recomposes.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardCampaignDto
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSegmented
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** “活动”标题 + 进行中/已结束切换。 */
@Composable
fun LazyItemScope.ApdmCampaignTabs(
        running: List<ApdmDashboardCampaignDto>,
        ended: List<ApdmDashboardCampaignDto>,
        tab: MutableState<String>
) {
        // SpaceBetween pushes the title to the start and the switch to the end of the full-width
        // row, and the 20dp top padding separates it from the item above.
        Row(
                Modifier.padding(top = 20.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
        ) {
                Text(
                        "活动",
                        color = PrilevioAiColors.foreground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                )
                // Each pair links a key to a label with a live count (for example, three running
                // campaigns show 3 in the first label), and tab.value as the current selection
                // means tab is expected to hold "running" or "ended".
                ApdmSegmented(
                        listOf("running" to "进行中 ${running.size}", "ended" to "已结束 ${ended.size}"),
                        tab.value
                ) { tab.value = it }
        }
}

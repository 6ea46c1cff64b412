/*
 * Draws one campaign row in a lazy list. It finds the campaign by its index, places its card 12dp
 * below the previous row, and opens that campaign by its summary id when the card is pressed.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardCampaignDto

internal class CampaignItemContent(
    private val items: List<ApdmDashboardCampaignDto>,
    private val openCampaign: (String, String?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // items[i] throws if i is outside the list that was captured at construction.
        val item = items[i]
        Box(modifier = Modifier.padding(top = 12.dp), contentAlignment = Alignment.TopStart) {
            // Only the summary id is forwarded. The second argument of openCampaign is always null
            // from this row.
            DashboardCampaignCard(item = item, onPress = { openCampaign(item.summary.id, null) })
        }
    }
}

/*
 * Turns a per-campaign key function into a key lookup by index over a fixed list.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardCampaignDto

internal class CampaignKeyAt(
    private val key: (ApdmDashboardCampaignDto) -> Any,
    private val items: List<ApdmDashboardCampaignDto>
) : (Int) -> Any {
    override fun invoke(i: Int) = key(items[i])
}

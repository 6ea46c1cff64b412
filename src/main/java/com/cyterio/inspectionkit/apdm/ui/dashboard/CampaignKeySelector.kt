package com.cyterio.inspectionkit.apdm.ui.dashboard

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardCampaignDto

/**
 * Keys a campaign by its summary id, so lazy-list keys need unique ids.
 */
internal class CampaignKeySelector : (ApdmDashboardCampaignDto) -> Any {
    override fun invoke(c: ApdmDashboardCampaignDto) = c.summary.id
}

/*
 * Turns a per-campaign content-type function into a lookup by list index.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import com.cyterio.inspectionkit.apdm.data.ApdmDashboardCampaignDto

private class CampaignContentTypeAt(
    private val contentType: (ApdmDashboardCampaignDto) -> Any?,
    private val items: List<ApdmDashboardCampaignDto>
) : (Int) -> Any? {
    /**
     * Reads items[i] first, so an index outside the list throws.
     */
    override fun invoke(i: Int) = contentType(items[i])
}

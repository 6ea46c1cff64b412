/*
 * Campaign summary rows plus an optional next campaign id, null by default.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignListResultDto(
    val rows: List<ApdmCampaignSummaryDto>,
    val nextAfterCampaignId: String? = null
)

/*
 * Returns generated summary sections with their facts hash; sections may be null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignSummaryResultDto(
    val campaignId: String,
    val factsHash: String,
    val sections: List<ApdmSummarySectionDto>?,
    val generatedAt: String,
    val cached: Boolean
)

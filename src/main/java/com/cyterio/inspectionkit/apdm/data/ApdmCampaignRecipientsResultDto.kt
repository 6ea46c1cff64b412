/*
 * Bundles recipient rows with campaign id and version; nextAfterRecipientId and filterCounts
 * default to null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignRecipientsResultDto(
    val campaignId: String,
    val version: Int,
    val rows: List<ApdmCampaignRecipientViewDto>,
    val nextAfterRecipientId: String? = null,
    val filterCounts: ApdmCampaignRecipientFilterCountsDto? = null,
)

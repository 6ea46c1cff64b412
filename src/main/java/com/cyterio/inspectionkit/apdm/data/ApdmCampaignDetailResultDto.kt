package com.cyterio.inspectionkit.apdm.data

/**
 * 活动详情聚合返回。
 *
 * 说明：
 *   - draft 可能为 null。
 */
data class ApdmCampaignDetailResultDto(
    val summary: ApdmCampaignSummaryDto,
    val ownerName: String? = null,
    val liveSendingAccounts: Int,
    val counts: ApdmCampaignRecipientCountsDto,
    val capabilities: ApdmCampaignCapabilitiesDto? = null,
    val scope: String,
    val draft: ApdmCampaignDefinitionDto? = null
)

/*
 * Gives a campaign's status and version; nextTick is null unless supplied.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignStateResultDto(
    val campaignId: String,
    val version: Int,
    val status: String,
    val nextTick: ApdmCampaignDailyRefDto? = null
)

/*
 * Pairs a campaignId with an integer expectedVersion and a nextRunAt string.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignDailyRefDto(
    val campaignId: String,
    val expectedVersion: Int,
    val nextRunAt: String,
)

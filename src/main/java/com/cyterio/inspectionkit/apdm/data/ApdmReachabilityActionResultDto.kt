/*
 * Immutable reachability action result with campaign, version, outcome, changed-recipient count
 * and an optional nextTick.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReachabilityActionResultDto(
    val campaignId: String,
    val version: Int,
    /** See [ApdmReachabilityActionOutcome]. */
    val outcome: String,
    val changedRecipients: Int,
    val nextTick: ApdmCampaignDailyRefDto? = null,
)

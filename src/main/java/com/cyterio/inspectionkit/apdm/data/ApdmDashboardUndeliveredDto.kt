package com.cyterio.inspectionkit.apdm.data

/**
 * The count applies only to this campaign.
 */
data class ApdmDashboardUndeliveredDto(
    val campaignId: String,
    val title: String,
    val count: Int,
)

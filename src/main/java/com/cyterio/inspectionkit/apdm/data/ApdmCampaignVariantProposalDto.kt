/*
 * Carries a campaign's versioned variant proposal and whether it requires confirmation.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignVariantProposalDto(
    val campaignId: String,
    val version: Int,
    val requiresConfirmation: Boolean,
    val variants: List<ApdmVariantDto>,
)

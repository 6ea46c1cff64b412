/*
 * Campaign recipient tallies, one integer per outcome, from total to unconfirmed.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignRecipientCountsDto(
    val total: Int,
    val reached: Int,
    val replied: Int,
    val converted: Int,
    val unreachable: Int,
    val unconfirmed: Int,
)

/*
 * Pairs a list of lead rows with a total count kept separately from the list.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignLeadsResultDto(
    val rows: List<ApdmCampaignLeadRowDto>,
    val total: Int
)

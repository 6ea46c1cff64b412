/*
 * Holds AI home campaign activity items with a required total and optional APDM counters; the
 * total is a separate field, not the size of the list.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeActivityResult(
    val asOf: String? = null,
    val items: List<AiHomeCampaignActivity> = emptyList(),
    val total: Int,
    val apdm: AiHomeApdmCounts? = null
)

/*
 * Recipient counts per filter, with outreach-state counts keyed by string.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignRecipientFilterCountsDto(
    val all: Int,
    val outreachStates: Map<String, Int> = emptyMap(),
    val undelivered: Int = 0,
) {
    /**
     * Builds an instance with every count at zero and no outreach states.
     */
    private constructor() : this(all = 0)
}

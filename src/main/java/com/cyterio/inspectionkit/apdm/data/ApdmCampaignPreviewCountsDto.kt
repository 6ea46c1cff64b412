/*
 * Preview tallies whose exclusion reasons stay private and are exposed only through reasons.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignPreviewCountsDto(
    val total: Int,
    val known: Int,
    val unconfirmed: Int,
    val excluded: Int,
    private val exclusionReasons: List<ApdmBlockReasonCountDto>? = null
) {
    /**
     * A null or omitted exclusionReasons list reads as empty.
     */
    val reasons: List<ApdmBlockReasonCountDto> get() = exclusionReasons ?: emptyList()
}

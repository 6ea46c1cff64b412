package com.cyterio.inspectionkit.apdm.data

/**
 * Audience card of a plan: its definition, counts and a sample of candidates.
 * [sampleList] is empty when no samples were given.
 */
data class ApdmPlanAudienceCardDto(
    val kind: String,
    val audience: ApdmAudienceDto? = null,
    val asOf: String,
    val counts: ApdmCampaignPreviewCountsDto,
    private val samples: List<ApdmAudienceCandidateDto>? = null,
) {
    /**
     * Missing or null samples read as an empty list, so callers need no null check.
     */
    val sampleList: List<ApdmAudienceCandidateDto> get() = samples.orEmpty()
}

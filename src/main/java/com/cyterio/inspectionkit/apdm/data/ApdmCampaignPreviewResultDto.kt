/*
 * Full preview response behind ApdmPreviewFields; its private nullable lists are exposed through
 * non-null getters that fall back to empty.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignPreviewResultDto(
    val campaign: ApdmCampaignViewDto,
    override val asOf: String,
    override val counts: ApdmCampaignPreviewCountsDto,
    private val samples: List<ApdmCampaignPreviewSampleDto>? = null,
    val variantExamples: List<ApdmVariantReviewExampleDto>? = null,
    val capacity: RpaPrivateChatSendCapacityDto,
    val scheduledCapacityUpperBound: Int? = null,
    private val warnings: List<String>? = null,
    override val coupon: ApdmCouponCampaignSummaryDto? = null
) : ApdmPreviewFields {
    override val samplesList: List<ApdmCampaignPreviewSampleDto> get() = samples ?: emptyList()
    /**
     * A null variantExamples list counts as 0, while three examples give 3.
     */
    override val variantExampleCount: Int get() = variantExamples?.size ?: 0
    /**
     * Uses the same empty fallback as samplesList.
     */
    override val warningsList: List<String> get() = warnings ?: emptyList()
}

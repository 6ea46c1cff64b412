/*
 * Carries the data for a campaign preview card and exposes it through ApdmPreviewFields, turning
 * the optional private lists into non-null views for callers.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonElement

data class ApdmPlanCampaignCardDto(
    override val asOf: String,
    override val counts: ApdmCampaignPreviewCountsDto,
    private val samples: List<ApdmCampaignPreviewSampleDto>? = null,
    private val variantExamples: List<JsonElement>? = null,
    val capacity: RpaPrivateChatSendCapacityDto? = null,
    val scheduledCapacityUpperBound: Int? = null,
    private val warnings: List<String>? = null,
    override val coupon: ApdmCouponCampaignSummaryDto? = null,
    val definition: ApdmCampaignDefinitionDto,
    val composedCoupon: ApdmComposedCouponDto? = null,
) : ApdmPreviewFields {
    override val samplesList: List<ApdmCampaignPreviewSampleDto> get() = samples.orEmpty()
    /**
     * Only the number of examples is exposed; a missing list gives 0, the same as an empty one.
     */
    override val variantExampleCount: Int get() = variantExamples?.size ?: 0
    override val warningsList: List<String> get() = warnings.orEmpty()
}

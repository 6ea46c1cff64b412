/*
 * Holds the coupon choices for a plan card; choiceList turns a missing list into an empty one.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmPlanCouponChoiceCardDto(
    val asOf: String,
    private val choices: List<ApdmCouponCampaignSummaryDto>? = null,
    val composed: ApdmComposedCouponCampaignDto? = null,
) {
    val choiceList: List<ApdmCouponCampaignSummaryDto> get() = choices.orEmpty()
}

/*
 * Each case wraps one typed card DTO; parseApdmBuildCardView picks the case from the JSON `card`
 * tag, so callers can handle all five kinds with an exhaustive when.
 */
package com.cyterio.inspectionkit.apdm.data

/**
 * buildCard 返回：`card` 为多种形态的 tagged union。
 */
sealed interface ApdmBuildCardView {
    data class CouponChoice(val couponChoice: ApdmPlanCouponChoiceCardDto) : ApdmBuildCardView
    data class Upload(val upload: ApdmPlanUploadCardDto) : ApdmBuildCardView
    data class Messages(val messages: ApdmPlanMessagesCardDto) : ApdmBuildCardView
    data class Campaign(val campaign: ApdmPlanCampaignCardDto) : ApdmBuildCardView
    data class Audience(val audience: ApdmPlanAudienceCardDto) : ApdmBuildCardView
}

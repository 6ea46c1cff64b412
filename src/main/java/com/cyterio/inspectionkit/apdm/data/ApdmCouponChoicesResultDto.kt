/*
 * Holds one coupon-choice result; callers read its coupons only through couponList.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCouponChoicesResultDto(
    val selectedCouponCampaignId: String? = null,
    private val coupons: List<ApdmCouponCampaignSummaryDto>? = null,
    val nextAfterCouponCampaignId: String? = null,
) {
    /**
     * A null coupons field reads as an empty list.
     */
    val couponList: List<ApdmCouponCampaignSummaryDto>
        get() = coupons ?: emptyList()
}

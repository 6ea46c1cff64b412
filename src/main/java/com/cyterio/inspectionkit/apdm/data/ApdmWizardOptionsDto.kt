/*
 * Carries wizard options: whether the platform is available, coupon entries, and a next campaign
 * id.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmWizardOptionsDto(
    val platformAvailable: Boolean,
    private val coupons: List<ApdmWizardCouponDto>? = null,
    val nextAfterCouponCampaignId: String? = null,
) {
    /**
     * Null coupons read as an empty list.
     */
    val couponList: List<ApdmWizardCouponDto>
        get() = coupons ?: emptyList()
}

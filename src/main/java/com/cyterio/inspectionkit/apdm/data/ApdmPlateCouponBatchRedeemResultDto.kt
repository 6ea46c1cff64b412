package com.cyterio.inspectionkit.apdm.data

/**
 * Result of a batch plate-coupon redemption.
 */
data class ApdmPlateCouponBatchRedeemResultDto(
    val couponCampaignId: String,
    val outcome: String,
    val redeemedAt: String? = null,
    val lines: List<ApdmPlateCouponBatchRedeemLineDto>? = null,
)

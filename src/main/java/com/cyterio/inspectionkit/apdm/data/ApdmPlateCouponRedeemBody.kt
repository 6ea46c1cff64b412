package com.cyterio.inspectionkit.apdm.data

/**
 * Request body for APDM plate-coupon redemption.
 */
data class ApdmPlateCouponRedeemBody(
    val couponCampaignId: String,
    val recipientToken: String,
    val itemId: String,
    val expectedCouponId: String,
)

package com.cyterio.inspectionkit.apdm.data

/** Request body for a batch plate-coupon redemption. */
data class ApdmPlateCouponBatchRedeemBody(
    val couponCampaignId: String,
    val recipientToken: String,
    val requestId: String,
    val lines: List<ApdmPlateCouponBatchRedeemLineDto>,
)

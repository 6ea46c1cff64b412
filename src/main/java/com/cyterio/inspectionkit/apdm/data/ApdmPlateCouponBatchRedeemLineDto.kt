package com.cyterio.inspectionkit.apdm.data

/**
 * Input line for a batch plate-coupon redemption.
 */
data class ApdmPlateCouponBatchRedeemLineDto(
    val itemId: String,
    val couponIds: List<String>,
)

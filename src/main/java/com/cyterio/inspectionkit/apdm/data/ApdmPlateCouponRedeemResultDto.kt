package com.cyterio.inspectionkit.apdm.data

/** 车牌券核销结果。 */
data class ApdmPlateCouponRedeemResultDto(
    val couponCampaignId: String,
    val itemId: String,
    val outcome: String,
    val couponId: String? = null,
    val seq: Int? = null,
)

package com.cyterio.inspectionkit.apdm.data

/**
 * APDM plate-coupon lookup result.
 */
data class ApdmPlateCouponItemsResultDto(
    val couponCampaignId: String,
    val state: String? = null,
    val licensePlateNo: String,
    val customerName: String? = null,
    val campaignTitle: String? = null,
    val expiresAt: String? = null,
    val items: List<ApdmPlateCouponItemDto>,
)

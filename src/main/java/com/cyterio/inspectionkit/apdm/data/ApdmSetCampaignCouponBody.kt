/*
 * Holds an expected version together with a coupon campaign id that may be null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmSetCampaignCouponBody(
    val expectedVersion: Int,
    val couponCampaignId: String?,
)

/*
 * Request body naming a coupon campaign id and a recipient token.
 */
package com.cyterio.inspectionkit.apdm.data

data class CouponRecipientQrBody(
    val couponCampaignId: String,
    val recipientToken: String,
)

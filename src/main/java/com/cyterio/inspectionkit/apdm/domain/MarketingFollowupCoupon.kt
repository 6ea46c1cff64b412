/*
 * Holds a follow-up coupon's display texts, validity strings and item list.
 */
package com.cyterio.inspectionkit.apdm.domain

data class MarketingFollowupCoupon(
    val title: String,
    val tagline: String?,
    val startsAt: String,
    val endsAt: String,
    val items: List<MarketingFollowupCouponItem>
)

package com.cyterio.inspectionkit.apdm.domain

/**
 * A coupon benefit as headline text, flagged when the benefit is free.
 */
data class CouponBenefitHeadline(val text: String, val free: Boolean)

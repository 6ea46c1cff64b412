/*
 * Pairs a composed coupon proposal with start and end strings.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmComposedCouponCampaignDto(
    val proposal: ApdmComposedCouponDto,
    val startsAt: String,
    val endsAt: String,
) {
    /**
     * Falls back to the coupon's name when it has no title.
     */
    val title: String get() = proposal.coupon.title ?: proposal.coupon.name
}

/*
 * A coupon with its id, title, time window, brand and optional items.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmWizardCouponDto(
    val id: String,
    val title: String,
    val description: String? = null,
    val startsAt: String,
    val endsAt: String,
    val brandName: String,
    private val items: List<CouponCampaignPublicViewItemDto>? = null,
) {
    /**
     * Absent items read as an empty list, so callers need no null check.
     */
    val itemList: List<CouponCampaignPublicViewItemDto> get() = items ?: emptyList()
}

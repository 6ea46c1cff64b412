/*
 * A named coupon body with optional title and items.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmComposedCouponBodyDto(
    val name: String,
    val title: String? = null,
    private val items: List<CouponCampaignPublicViewItemDto>? = null,
) {
    /**
     * A missing item list reads as empty.
     */
    val itemList: List<CouponCampaignPublicViewItemDto> get() = items ?: emptyList()
}

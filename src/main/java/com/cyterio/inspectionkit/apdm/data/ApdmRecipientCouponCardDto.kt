/*
 * Describes a recipient's coupon card, whose items are reached only through a non-null list.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientCouponCardDto(
    val title: String,
    val storeName: String,
    val startsAt: String,
    val endsAt: String,
    private val items: List<CouponCampaignPublicViewItemDto>? = null,
    val qrUrl: String? = null,
) {
    /**
     * Null items yield an empty list, so callers need no null check.
     */
    val itemList: List<CouponCampaignPublicViewItemDto> get() = items.orEmpty()
}

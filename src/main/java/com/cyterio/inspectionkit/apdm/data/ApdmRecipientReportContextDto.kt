/*
 * Pairs a recipient id with optional messages, coupons and a coupon card, keeping the raw lists
 * private behind non-null getters.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientReportContextDto(
    val recipientId: String,
    private val messages: List<ApdmContextMessageDto>? = null,
    val couponCard: ApdmRecipientCouponCardDto? = null,
    private val coupons: List<ApdmContextCouponDto>? = null,
) {
    /**
     * A null messages list reads as empty, so callers need no null check.
     */
    val messageList: List<ApdmContextMessageDto>
        get() = messages.orEmpty()

    val couponList: List<ApdmContextCouponDto>
        get() = coupons.orEmpty()
}

package com.cyterio.inspectionkit.apdm.domain

/**
 * draftText is non-null even when no draft exists.
 */
data class MarketingFollowupFeed(
    val storeId: Long?,
    val campaignId: String,
    val title: String,
    val message: String,
    val campaignTitle: String,
    val licensePlateNo: String,
    val why: String?,
    val draftId: String?,
    val draftText: String,
    val draftStatus: String?,
    val customerMessages: List<MarketingFollowupCustomerMessage>,
    val coupon: MarketingFollowupCoupon?,
    val shopOfferTexts: List<String>
) {
    /**
     * Only draftId decides this; draftStatus and draftText are ignored.
     */
    val isDraft: Boolean get() = draftId != null
}

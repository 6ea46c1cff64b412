/*
 * An immutable snapshot of the campaign detail screen: the main load plus leads, drafts and
 * coupon, each null until it is present.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignLeadsResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmReplyDraftReviewSummaryDto

/**
 * Separate failure flags let one section fail without clearing the others, and tab and customers
 * have no defaults, so every instance must supply them.
 */
data class ApdmCampaignDetailState(
    val loaded: ApdmCampaignLoaded? = null,
    val failed: Boolean = false,
    val leads: ApdmCampaignLeadsResultDto? = null,
    val leadsFailed: Boolean = false,
    val drafts: List<ApdmReplyDraftReviewSummaryDto>? = null,
    val draftsFailed: Boolean = false,
    val coupon: ApdmCouponCampaignSummaryDto? = null,
    val sessionId: String? = null,
    val tab: String,
    val customers: ApdmCustomersState
)

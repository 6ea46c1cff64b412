package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignAction

/** The single shared write/alert state. */
internal data class ApdmWritesState(
    val working: ApdmCampaignAction? = null,
    /** recipientId of the row currently being worked on. */
    val busyRow: String? = null,
    /** Open review panels keyed by recipientId (several may be open at once). */
    val reviews: Map<String, ApdmReviewUi> = emptyMap(),
    val alert: ApdmAlert? = null,
)

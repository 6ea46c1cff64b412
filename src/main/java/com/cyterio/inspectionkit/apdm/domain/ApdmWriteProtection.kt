/*
 * Decides which controls a campaign status offers and whether a reply draft is still open for
 * review.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmReplyDraftReviewSummaryDto
import org.threeten.bp.Instant

const val ApdmReplyOutputCharacterLimit = 500

/**
 * Unknown statuses get no controls, and only reaching and paused offer more than Stop.
 */
fun apdmCampaignControls(status: String): List<ApdmCampaignAction> = when (status) {
    "reaching" -> listOf(ApdmCampaignAction.Pause, ApdmCampaignAction.Stop)
    "paused" -> listOf(ApdmCampaignAction.Resume, ApdmCampaignAction.Stop)
    "scheduled", "reached" -> listOf(ApdmCampaignAction.Stop)
    else -> emptyList()
}

fun canReviewApdmDraft(draft: ApdmReplyDraftReviewSummaryDto, now: Instant = Instant.now()): Boolean {
    if (draft.status != "pending" || draft.sendState != "due") return false
    // A null from apdmTime refuses review, and isAfter is strict, so expiring exactly now also
    // fails.
    val expiresAt = apdmTime(draft.expiresAt)?.toInstant() ?: return false
    return expiresAt.isAfter(now)
}

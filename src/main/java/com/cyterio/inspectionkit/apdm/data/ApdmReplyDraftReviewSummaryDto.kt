/*
 * Summarises one draft with a required ref, campaign fields, plate, kind, status, send state,
 * text, fingerprint and times kept as strings.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReplyDraftReviewSummaryDto(
    val canReview: Boolean? = null,
    val reviewerName: String? = null,
    val ref: ApdmReplyDraftRefDto,
    val campaignTitle: String,
    val campaignKind: String,
    val licensePlateNo: String,
    val kind: String,
    val status: String,
    val sendState: String,
    val text: String,
    val fingerprint: String,
    val createdAt: String,
    val expiresAt: String,
)

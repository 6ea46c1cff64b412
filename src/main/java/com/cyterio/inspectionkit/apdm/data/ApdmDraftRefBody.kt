/*
 * Refers to a campaign's draft, carrying the version the caller expects.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmDraftRefBody(
    val campaignId: String,
    val expectedVersion: Int,
)

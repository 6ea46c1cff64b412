/*
 * Carries optional changes to a lead activity; every field defaults to null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class UpdateLeadActivityRequest(
    val channel: String? = null,
    val outcome: String? = null,
    val notes: String? = null,
    val nextFollowUpAt: String? = null
)

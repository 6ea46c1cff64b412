/*
 * Request body for creating a campaign; only kind is required.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCreateCampaignBody(
    val kind: String,
    val mode: String? = null,
    val title: String? = null,
)

/*
 * Holds two non-null boolean flags, manageCampaign and resumeAll, as immutable data.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignCapabilitiesDto(
    val manageCampaign: Boolean,
    val resumeAll: Boolean,
)

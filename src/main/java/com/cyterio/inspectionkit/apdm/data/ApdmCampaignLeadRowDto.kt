/*
 * One lead row in a campaign's lead listing; only customerName may be absent, defaulting to null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignLeadRowDto(
    val leadId: String,
    val licensePlateNo: String,
    val vehicleName: String,
    val customerName: String? = null,
    val status: String,
    val intention: String,
    val assigneeName: String,
    val createdAt: String
)

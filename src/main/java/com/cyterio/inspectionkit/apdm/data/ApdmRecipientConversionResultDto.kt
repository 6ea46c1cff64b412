/*
 * Records a recipient's conversion within a campaign version: lead ID, outreach state and
 * conversion time as a string.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientConversionResultDto(
    val campaignId: String,
    val version: Int,
    val recipientId: String,
    val leadId: String,
    val outreachState: String,
    val convertedAt: String,
)

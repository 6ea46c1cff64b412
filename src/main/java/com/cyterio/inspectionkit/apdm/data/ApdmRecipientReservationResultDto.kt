/*
 * Holds four required ids linking one reservation to its campaign, recipient and lead.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientReservationResultDto(
    val campaignId: String,
    val recipientId: String,
    val leadId: String,
    val reservationId: String,
)

/*
 * Carries one message's sender, text and send time, all as required strings.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientLastMessageDto(
    val sender: String,
    val text: String,
    val sentAt: String,
)

/*
 * Holds one recipient's do-not-contact flag and contact fingerprint for a given campaign version.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientContactResultDto(
    val campaignId: String,
    val version: Int,
    val recipientId: String,
    val doNotContact: Boolean,
    val contactFingerprint: String,
)

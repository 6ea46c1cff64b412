package com.cyterio.inspectionkit.model

/**
 * The body of the QR code sign-in challenge calls (scanned, canceled, confirmed): the scanned
 * challenge code.
 */
data class QrcodeAuthChallengeRequest(
    val code: String
)

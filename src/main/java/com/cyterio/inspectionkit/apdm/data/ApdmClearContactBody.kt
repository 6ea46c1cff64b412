/*
 * Clear-contact request body carrying the expected version and contact fingerprint.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmClearContactBody(
    val expectedVersion: Int,
    val expectedContactFingerprint: String,
)

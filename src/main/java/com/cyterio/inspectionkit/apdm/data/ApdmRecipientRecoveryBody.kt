/*
 * Groups three required expected counters: version, attempt and send sequence.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmRecipientRecoveryBody(
    val expectedVersion: Int,
    val expectedAttempt: Int,
    val expectedSendSeq: Int,
)

/*
 * The three known section kind strings, held as compile-time constants.
 */
package com.cyterio.inspectionkit.apdm.data

/** Known [ApdmSummarySectionDto.kind] values. */
object ApdmSummarySectionKind {
    const val Effect = "effect"
    const val Outcome = "outcome"
    const val Outlook = "outlook"
}

/*
 * Pairs a reason string with its row count; the type does not limit reason to the
 * ApdmImportSkipReason values.
 */
package com.cyterio.inspectionkit.apdm.domain

data class ApdmImportReasonRows(
    val reason: String,
    val rows: Int,
)

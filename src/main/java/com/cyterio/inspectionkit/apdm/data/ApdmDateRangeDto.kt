/*
 * Holds a date range as two strings, with both bounds required.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmDateRangeDto(
    val from: String,
    val through: String,
)

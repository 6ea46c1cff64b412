/*
 * Holds a plan upload card's asOf, kind and reason as plain strings.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmPlanUploadCardDto(
    val asOf: String,
    val kind: String,
    val reason: String,
)

/*
 * One candidate per license plate: facts and sources are optional, and knownReachable defaults to
 * false.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

data class ApdmAudienceCandidateDto(
    val licensePlateNo: String,
    val facts: ApdmRecipientFactsDto? = null,
    val sources: List<JsonObject>? = null,
    val knownReachable: Boolean = false
)

package com.cyterio.inspectionkit.apdm.data

/** One row of the plan audience roster, keyed by licence plate. */
data class ApdmPlanAudienceListEntryDto(
    val licensePlateNo: String,
    val facts: ApdmPlanAudienceListFactsDto? = null,
    val knownReachable: Boolean = false,
    private val excludedBy: List<String>? = null,
) {
    /** Reasons the entry is excluded; empty when there are none. */
    val excludedReasons: List<String> get() = excludedBy.orEmpty()
}

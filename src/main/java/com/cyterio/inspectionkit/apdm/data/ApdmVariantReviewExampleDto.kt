/*
 * One reviewed example for a variant, keyed by variant index and kind, with an optional candidate,
 * text and applicability result.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmVariantReviewExampleDto(
    val variantIndex: Int,
    val kind: String,
    val candidate: ApdmAudienceCandidateDto? = null,
    val text: String? = null,
    val applicabilityMatches: Boolean? = null,
    private val missingFields: List<String>? = null,
) {
    /**
     * An absent list reads as empty.
     */
    val missingFieldList: List<String> get() = missingFields ?: emptyList()
}

package com.cyterio.inspectionkit.apdm.data

/** A body variant of a plan. */
data class ApdmPlanVariantDto(
    val text: String,
    /** Optional. */
    val applicability: String? = null,
)

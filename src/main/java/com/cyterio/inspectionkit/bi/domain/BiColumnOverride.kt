package com.cyterio.inspectionkit.bi.domain

/** Partial override for a single dataset column. */
data class BiColumnOverride(
    val key: String,
    val label: String? = null,
    val type: BiFieldType? = null,
    val role: BiDatasetColumnRole? = null,
    val defaultAgg: BiAggregation? = null,
    val format: BiDisplayFormat? = null,
    /** When true, clears stored [format] override. */
    val clearFormat: Boolean = false,
    val conformedKey: BiConformedKey? = null,
    /** When true, clears stored [conformedKey]. */
    val clearConformedKey: Boolean = false,
)

package com.cyterio.inspectionkit.bi.domain

/**
 * value and both rates are nullable, so a stage can exist without any number.
 */
data class BiFunnelStage(
    val key: String,
    val label: String,
    val value: Double?,
    val display: String,
    val stepRate: Double?,
    val overallRate: Double?,
)

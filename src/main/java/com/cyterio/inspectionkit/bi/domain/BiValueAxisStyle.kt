/*
 * Value-axis display settings, where label, min and max default to null when omitted.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiValueAxisStyle(
    val show: Boolean,
    val label: String? = null,
    val min: Double? = null,
    val max: Double? = null
)

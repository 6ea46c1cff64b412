/*
 * Holds one funnel row: a text label, an integer count and a boolean outcome flag.
 */
package com.cyterio.inspectionkit.apdm.domain

data class ApdmFunnelStep(
    val label: String,
    val count: Int,
    val outcome: Boolean,
)

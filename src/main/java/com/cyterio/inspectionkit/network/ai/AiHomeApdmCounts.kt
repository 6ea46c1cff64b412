/*
 * Carries the two APDM counters, running and new leads, as plain integers.
 */
package com.cyterio.inspectionkit.network.ai

data class AiHomeApdmCounts(
    val running: Int,
    val newLeads: Int
)

/*
 * Pairs a total count with per-status counts keyed by string. They default to zero and empty.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadStats(
    val total: Int = 0,
    val byStatus: Map<String, Int> = emptyMap(),
)

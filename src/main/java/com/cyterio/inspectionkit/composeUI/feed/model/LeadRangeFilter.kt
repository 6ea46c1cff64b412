/*
 * Describes a range by optional start and end strings, each with an optional inclusive flag.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadRangeFilter(
    val start: String? = null,
    val end: String? = null,
    val startInclusive: Boolean? = null,
    val endInclusive: Boolean? = null,
)

/*
 * String constants for lead intention levels, from high through none, plus undetermined.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadIntention {
    const val High = "high"
    const val Medium = "medium"
    const val Low = "low"
    const val None = "none"
    const val Undetermined = "undetermined"
}

/*
 * Lead intention levels as string constants.
 */
package com.cyterio.inspectionkit.apdm.data

object LeadIntention {
    const val High = "high"
    const val Medium = "medium"
    const val Low = "low"
    const val None = "none"
    const val Undetermined = "undetermined"
    /**
     * Holds all five values, including none and undetermined.
     */
    val all = setOf(High, Medium, Low, None, Undetermined)
}

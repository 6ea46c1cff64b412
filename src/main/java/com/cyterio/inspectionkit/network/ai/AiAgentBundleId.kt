package com.cyterio.inspectionkit.network.ai

/** 统一 AI Agent bundle id。 */
object AiAgentBundleId {
    const val Workshop = "workshop"
    const val Apdm = "apdm"
    const val SalesCoaching = "sales_coaching"

    /**
     * Holds every id above, so a new constant must be added here too.
     */
    val all = setOf(Workshop, Apdm, SalesCoaching)
}

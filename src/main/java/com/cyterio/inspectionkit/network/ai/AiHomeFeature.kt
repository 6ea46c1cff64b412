package com.cyterio.inspectionkit.network.ai

/** Identifiers of the features shown on the AI home. */
object AiHomeFeature {
    const val Assistant = "assistant"
    const val Apdm = "apdm"
    const val Coaching = "coaching"
    /**
     * The identifier is "bi", not the spelled-out constant name.
     */
    const val BusinessIntelligence = "bi"
    const val Posters = "posters"
}
